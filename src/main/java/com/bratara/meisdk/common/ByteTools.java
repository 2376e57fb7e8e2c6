/*
 * Static helpers for converting between ints, floats, shorts, hex text and byte arrays, plus left
 * and right string padding. The multi-byte readers differ in byte order: getShort and byte2float
 * read little-endian, and byteToInt2 reads big-endian.
 */
package com.bratara.meisdk.common;

public class ByteTools {
    // int转4位十六进制字符串
    public static String int2hex(int value) {
        String x = Integer.toHexString(value);
        // Output is lowercase and padded to four digits, e.g. 255 gives "ff" then "00ff". A value
        // needing more than four digits, including any negative value, makes the substring end
        // negative and throws StringIndexOutOfBoundsException.
        String result = "0000".substring(0, 4 - x.length()) + x;
        return result;
    }

    /**
     * Each pair of characters becomes one byte, e.g. "1A" gives 0x1A; an odd trailing character is
     * ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public static byte toByte(char c) {
        // Only uppercase hex digits are found; any other character, including lowercase a to f,
        // yields -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }


    public static short getShort(byte[] buf) {
        // buf[0] is the low byte, e.g. {0x34, 0x12} gives 0x1234.
        return (short) (((buf[0] & 0xff) | (buf[1] << 8 & 0xff00)));
    }

    public static float byte2float(byte[] b, int index) {
        int l;
        // Assembles an int little-endian from four bytes starting at index and reinterprets its
        // bits, e.g. 00 00 80 3F gives 0x3F800000, which is 1.0f. Each mask clears the sign
        // extension that the previous signed byte brought in.
        l = b[index + 0];
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Example: {0x00, 0x00, 0x01, 0x00} gives 256.
     */
    public static int byteToInt2(byte[] b) {
        // b[0] is shifted highest; the lower three bytes are masked to unsigned before the addition.
        return ((((int) b[0] << 24) + (((b[1] & 0xff) << 16) + (((b[2] & 0xff) << 8) + ((b[3] & 0xff))))));
    }

    /**
     * Pad Left
     */
    public static String padLeft(String unit, String str, int declen) {
        // Adds unit once per missing character, e.g. padLeft("0", "7", 3) gives "007". A
        // multi-character unit makes the result longer than declen, and strings already declen
        // long or longer are returned unchanged.
        if (str.length() < declen) {
            int unitlen = declen - str.length();
            while (unitlen > 0) {
                str = unit + str;
                unitlen--;
            }
        }
        return str;
    }

    /**
     * Pad Right
     */
    public static String padRight(String unit, String str, int declen) {
        // Same counting as padLeft but appends, e.g. padRight(" ", "ab", 4) gives "ab  ".
        if (str.length() < declen) {
            int unitlen = declen - str.length();
            while (unitlen > 0) {
                str = str + unit;
                unitlen--;
            }
        }
        return str;
    }
}
