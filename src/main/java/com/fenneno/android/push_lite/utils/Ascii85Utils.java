package com.fenneno.android.push_lite.utils;

/**
 * Ascii85 (base-85) encoding without the "<~" "~>" delimiters: every 4 bytes become 5 characters
 * from '!' to 'u', a group of four zero bytes becomes 'z', and a last group of n bytes (n < 4)
 * becomes n + 1 characters.
 */
public final class Ascii85Utils {

    private static final int ASCII_OFFSET = 33;

    private Ascii85Utils() {}

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(data.length * 5 / 4 + 5);
        char[] chunk = new char[5];
        for (int i = 0; i < data.length; i += 4) {
            int count = Math.min(4, data.length - i);
            long word = 0;
            for (int j = 0; j < 4; j++) {
                word <<= 8;
                if (j < count) {
                    word |= data[i + j] & 0xFF;
                }
            }
            if (word == 0 && count == 4) {
                out.append('z');
                continue;
            }
            for (int j = 4; j >= 0; j--) {
                chunk[j] = (char) (word % 85 + ASCII_OFFSET);
                word /= 85;
            }
            out.append(chunk, 0, count + 1);
        }
        return out.toString();
    }
}
