package com.zq.mmp.analytics;

import java.util.Comparator;

public final class StringComparator implements Comparator<String> {
    /**
     * Plain lexicographic order by UTF-16 code unit; a null argument throws NullPointerException.
     */
    @Override
    public int compare(String one, String another) {
        return one.compareTo(another);
    }
}
