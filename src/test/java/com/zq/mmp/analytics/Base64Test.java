/*
 * Checks the project's Base64 against java.util.Base64 for inputs of 3, 4 and 5 bytes, which end
 * with no padding, "==" and "=" respectively, in both directions and for both the String and
 * byte[] overloads. It also checks that decoding skips characters outside the alphabet and that
 * decodeToString falls back when it does not know the charset name.
 */
package com.zq.mmp.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {
    @Test
    public void encodesAndDecodesEachPadding() {
        // 0xFF and 0x80 have the high bit set, which catches sign-extension errors. 0x00 and 0x7F
        // are the ends of the positive range.
        byte[] bytes = {(byte) 0xFF, (byte) 0x80, 0x00, 0x7F, 0x40};
        for (int length = 3; length <= 5; length++) {
            byte[] plain = java.util.Arrays.copyOf(bytes, length);
            String expected = java.util.Base64.getEncoder().encodeToString(plain);
            assertEquals(expected, new String(Base64.encode(plain)));
            assertArrayEquals(plain, Base64.decode(expected));
            assertArrayEquals(plain, Base64.decode(expected.getBytes()));
        }
        // The three ASCII bytes of "Man" form one full group with no padding.
        assertEquals("TWFu", Base64.encode("Man"));
    }

    @Test
    public void filterValidDropsWhatIsNotBase64() {
        // The newline, the byte 0xE9 and '!' are dropped, leaving only the four alphabet bytes.
        assertArrayEquals("TWFu".getBytes(), Base64.filterValid(new byte[] {'T', '\n', 'W', (byte) 0xE9, 'F', '!', 'u'}));
        // The spaces, CR, LF and '*' are skipped while decoding.
        assertEquals("Man", new String(Base64.decode(" TW\r\nFu* ")));
    }

    @Test
    public void decodeToStringFallsBackOnUnknownCharset() {
        String encoded = java.util.Base64.getEncoder().encodeToString("défi".getBytes(StandardCharsets.UTF_8));
        assertEquals("défi", Base64.decodeToString(encoded, "UTF-8"));
        assertEquals("défi", Base64.decodeToString(encoded.getBytes(), "UTF-8"));
        // With an unknown charset, the result must equal the decoded bytes read with the platform
        // default charset.
        assertEquals(new String(Base64.decode(encoded)), Base64.decodeToString(encoded, "no-such-charset"));
    }
}
