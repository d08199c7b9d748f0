/*
 * Picks a character by a negative offset counted back from the end of a string.
 */
package com;

public class StringUtils {
    /**
     * The char at text.length() + offset, so an offset of -1 gives the last char and -2 the one
     * before it.
     */
    public static char charFromEnd(String text, int offset) {
        // An offset of 0, or one below minus the length, makes charAt throw.
        return text.charAt(text.length() + offset);
    }
}
