/*
 * Static helpers that convert between Java primitives, strings and raw byte arrays. Multi-byte
 * values are written and read in both little-endian and big-endian order, and matching pairs such
 * as getBytes(int) with getInt(byte[]) round-trip a value. Other helpers concatenate, slice and
 * patch arrays, change single bits, and convert to and from hex, ASCII and colon-separated MAC
 * text. None of the methods keep state between calls.
 */
package com.bratara.meisdk;

import java.nio.charset.Charset;

public class ByteUtil {

    /**
     * 数组合并
     *
     * @param a 数组a
     * @param b 数组b
     * @return 合并后的数组
     */
    public static byte[] bytesAdd(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);                 // 拷贝A
        System.arraycopy(b, 0, result, a.length, b.length);     // 拷贝B
        return result;
    }

    /**
     * Joins the arrays in argument order by calling bytesAdd once per array, so every step copies
     * the whole result built so far; with no arguments the result is an empty array.
     */
    public static byte[] bytesContact(byte[]... a) {
        byte[] result = new byte[0];
        for (byte[] i : a) {
            result = bytesAdd(result, i);
        }
        return result;
    }

    /**
     * 数组合并
     *
     * @param a 数组a
     * @param b 字节b
     * @return 合并后的数组
     */
    public static byte[] bytesAdd(byte[] a, byte b) {
        byte[] result = new byte[a.length + 1];
        System.arraycopy(a, 0, result, 0, a.length);                 // 拷贝A
        result[a.length] = b;
        return result;
    }

    /**
     * 16进制的字符串表示转成字节数组
     */
    public static byte[] toByteArray(String hexString) {
        // Lower-casing first means Character.digit sees one case only; for an odd-length string
        // the last character is dropped because the length is halved. Example: "1aF0" gives {0x1A,
        // (byte)0xF0}.
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            //一个字节由两个字符组成
            byte highDit = (byte) (Character.digit(hexString.charAt(k), 16) & 0xFF);
            byte lowDit = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xFF);
            byteArray[i] = (byte) (highDit << 4 | lowDit);
            k += 2;
        }
        return byteArray;
    }

    /**
     * Copies count bytes starting at begin; an IndexOutOfBounds exception is thrown if begin+count
     * runs past src.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    /**
     * Works on a copy, so origin is left unchanged; replace must fit, meaning begin+replace.length
     * must not exceed origin.length.
     */
    public static byte[] replaceBytes(byte[] origin, byte[] replace, int begin) {
        byte[] range = new byte[origin.length];
        System.arraycopy(origin, 0, range, 0, origin.length);
        System.arraycopy(replace, 0, range, begin, replace.length);
        return range;
    }

    /**
     * Sets (v true) or clears (v false) bit index 0–7 and returns the new byte; when the bit
     * already has the wanted value, the byte comes back unchanged. Example: 0x05 with index 1 and
     * v true gives 0x07; 0x05 with index 0 and v false gives 0x04.
     */
    public static byte upbit(byte b, int index, boolean v) {
        int i = getInt(b);
        boolean bin = getBooleanFromBit(b, index);
        if (bin && !v) {
            i -= Math.pow(2, (index+0));
        } else if (!bin && v) {
            i = i | 1 << (index + 0);
        }

        return getByte(i);
    }

    /**
     * Reads the byte as unsigned, 0–255, so (byte)0xFF gives 255 rather than -1.
     */
    public static int getInt(byte b) {
        return b & 0xff;
    }

    public static short getShort(byte b) {
        return (short) (b & 0xff);
    }

    /**
     * Turns each byte into a char up to the first zero byte, which ends the string like a C
     * terminator; an array with no zero is read to its end.
     */
    public static String getString(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            if (b == 0)
                break;
            else
                sb.append((char) b);
        }
        return sb.toString();
    }

    public static String getString(byte b) {
        return new StringBuffer().append((char) b).toString();
    }

    /**
     * int转换为byte
     */
    public static byte intToByte(int x) {
        return (byte) x;
    }

    /**
     * Keeps only the low 8 bits, which gives the same byte as intToByte.
     */
    public static byte getByte(int x) {
        return (byte) (x & 0xff);
    }

    public static byte[] getBytes(byte x) {
        return new byte[]{x};
    }

    /**
     * char转换为byte[]
     */
    public static byte[] getBytes(char x) {
        // Low byte first, so 'A' (0x0041) gives {0x41, 0x00}.
        byte[] b = new byte[2];
        b[0] = (byte) x;
        b[1] = (byte) (x >> 8);
        return b;
    }

    /**
     * short转换为byte[] 小端排列
     */
    public static byte[] getBytes(short x) {
        // Example: 0x1234 gives {0x34, 0x12}; getBytesBigEnd below gives {0x12, 0x34}.
        byte[] b = new byte[2];
        b[0] = (byte) (x & 0xff);
        b[1] = (byte) ((x & 0xff00) >> 8);
        return b;
    }

    /**
     * short转换为byte[] 大端排列
     */
    public static byte[] getBytesBigEnd(short x) {
        byte[] b = new byte[2];
        b[1] = (byte) (x & 0xff);
        b[0] = (byte) ((x & 0xff00) >> 8);
        return b;
    }

    /**
     * int转换为byte[]  小端排列
     */
    public static byte[] getBytes(int x) {
        // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; getInt(byte[]) rebuilds it.
        byte[] b = new byte[4];
        b[0] = (byte) (x & 0xff);
        b[1] = (byte) ((x & 0xff00) >> 8);
        b[2] = (byte) ((x & 0xff0000) >> 16);
        b[3] = (byte) ((x & 0xff000000) >> 24);
        return b;
    }

    /**
     * int转换为2字节byte[]
     */
    public static byte[] getBytesbyInt(int x) {
        // Keeps only the low 16 bits in little-endian order, so 0x12345 gives {0x45, 0x23}.
        byte[] b = new byte[2];
        b[0] = (byte) (x & 0xff);
        b[1] = (byte) ((x & 0xff00) >> 8);
        return b;
    }

    /**
     * int转换为byte[] 大端排列
     */
    public static byte[] getBigByte(int x) {
        byte[] b = new byte[4];
        b[3] = (byte) (x & 0xff);
        b[2] = (byte) ((x & 0xff00) >> 8);
        b[1] = (byte) ((x & 0xff0000) >> 16);
        b[0] = (byte) ((x & 0xff000000) >> 24);
        return b;
    }

    /**
     * int转换为byte[]
     */
    public static byte[] get2len(int x) {
        // Keeps only the low 16 bits like getBytesbyInt, but high byte first: 0x1234 gives {0x12,
        // 0x34}.
        byte[] b = new byte[2];
        b[0] = (byte) ((x & 0xff00) >> 8);
        b[1] = (byte) (x & 0xff);
        return b;
    }

    /**
     * int转换为byte[]
     */
    public static byte[] get1Bytes(int x) {
        byte[] b = new byte[1];
        b[0] = (byte) ((x & 0xff));
        return b;
    }

    /**
     * 生成全零的byte[]
     *
     * @param length 个数
     * @return 补零的byte[]
     */
    public static byte[] get00Bytes(int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = 0;
        return b;
    }

    /**
     * long转换为byte[]
     */
    public static byte[] getBytes(long x) {
        // Little-endian over all eight bytes; getLong(byte[]) reads it back.
        byte[] b = new byte[8];
        b[0] = (byte) (x & 0xffL);
        b[1] = (byte) ((x >> 8) & 0xffL);
        b[2] = (byte) ((x >> 16) & 0xffL);
        b[3] = (byte) ((x >> 24) & 0xffL);
        b[4] = (byte) ((x >> 32) & 0xffL);
        b[5] = (byte) ((x >> 40) & 0xffL);
        b[6] = (byte) ((x >> 48) & 0xffL);
        b[7] = (byte) ((x >> 56) & 0xffL);
        return b;
    }

    /**
     * float转换为byte[] 小端排列
     */
    public static byte[] getBytes(float x) {
        // Writes the raw IEEE 754 bits little-endian, so getFloat(byte[]) restores the exact
        // value, NaN payloads included.
        int i = Float.floatToIntBits(x);
        return getBytes(i);
    }

    /**
     * get bytes from double
     */
    public static byte[] getBytes(double x) {
        long l = Double.doubleToLongBits(x);
        return getBytes(l);
    }

    /**
     * 默认使用US-ASCII
     *
     * @param str
     * @return bytes
     */
    public static byte[] getBytes(String str) {
        // Characters outside ASCII cannot be encoded and are replaced by the charset's replacement
        // byte '?'.
        return getBytes(str, "US-ASCII");
    }

    /**
     * 按固定长度转换字符串，不够把00补齐
     *
     * @param str    名称
     * @param length 长度
     * @return bytes
     */
    public static byte[] getBytes(String str, int length) {
        // Pads with zeros up to length; if the encoded string is longer than length, arraycopy
        // throws instead of cutting it short.
        byte[] bs = get00Bytes(length);
        byte[] temp = getBytes(str, "US-ASCII");
        System.arraycopy(temp, 0, bs, 0, temp.length);
        return bs;
    }

    /**
     * use chartsetName to get the bytes of str
     *
     * @param str         字符串
     * @param charsetName 编码
     */
    public static byte[] getBytes(String str, String charsetName) {
        // Charset.forName throws for names the JVM does not know.
        Charset cset = Charset.forName(charsetName);
        return str.getBytes(cset);
    }

    /**
     * bytes to short
     *
     * @param b 2个字节
     * @return short
     */
    public static short getShort(byte[] b) {
        // Masking with 0xff00 removes the sign extension that b[1] << 8 brings when b[1] is
        // negative.
        int temp = b[0] & 0xff;
        temp |= (b[1] << 8) & 0xff00;
        return (short) temp;
    }

    public static short getShortBigEnd(byte[] b) {
        int temp = b[1] & 0xff;
        temp |= (b[0] << 8) & 0xff00;
        return (short) temp;
    }

    public static short getShort(byte[] b, int i) {
        // The sign bits from b[i+1] << 8 are cut off by the short cast, so the result is right for
        // any byte values.
        int temp = b[i + 0] & 0xff | (b[i + 1] << 8);
        return (short) temp;
    }

    public static int getShort2Int(byte[] b, int i) {
        // Same bytes as getShort(b, i) but unsigned: {0xFF, 0xFF} gives 65535 instead of -1.
        int temp = b[i + 0] & 0xff | (b[i + 1] << 8);
        return temp & 0xffff;
    }

    public static short getShortBigEnd(byte[] b, int i) {
        int temp = b[i + 1] & 0xff | (b[i + 0] << 8);
        return (short) temp;
    }

    public static int getShortBigEnd2Int(byte[] b, int i) {
        int temp = b[i + 1] & 0xff | (b[i + 0] << 8);
        return temp & 0xffff;
    }

    public static char getChar(byte[] b) {
        int temp = 0;
        temp = b[0] & 0xff;
        temp |= (b[1] << 8) & 0xff00;
        return (char) temp;
    }

    /**
     * 取逻辑值false or true
     * @param b byte
     * @param z z 0-7
     * @return  boolean
     */
    public static boolean getBooleanFromBit(byte b, int z) {

        // Shift binds tighter than &, so this tests b & (1 << z); z is a bit index 0–7, and bit 7
        // of a negative byte still tests positive because the widened int keeps 0x80 set.
        return (b & 0x1 << (z - 0)) > 0;
    }

    public static boolean byte2boolean(byte[] b, int i) {
        return b[i] == 1;
    }

    public static byte Boolean2Byte(boolean b) {
        return b ? (byte) 1 : (byte) 0;
    }

    public static boolean byte2boolean(byte b) {
        return b == 1;
    }

    /**
     * Changes the given array in place and returns that same array.
     */
    public static byte[] upbyte(byte[] b, int i, byte b2) {
        b[i] = b2;
        return b;
    }

    public static char getChar(byte[] b, int i) {
        int temp = 0;
        // Adds 256 to negative bytes to make them unsigned, then makes b[i+1] the high byte:
        // {0x34, 0x12} gives 0x1234.
        if (b[i + 1] >= 0) temp += b[i + 1];
        else temp += 256 + b[i + 1];
        temp = temp * 256;
        if (b[i + 0] >= 0) temp += b[i + 0];
        else temp += 256 + b[i + 0];
        return (char) temp;
    }

    /**
     * 从字节数组获取 int 小端排列
     */
    public static int getInt(byte[] bytes) {
        // Each shifted byte is masked to its own 8-bit lane so that sign extension from negative
        // bytes cannot spill into higher lanes.
        return (0xff & bytes[0]) | (0xff00 & (bytes[1] << 8)) | (0xff0000 & (bytes[2] << 16)) | (0xff000000 & (bytes[3] << 24));
    }

    /**
     * 从字节数组获取 int 大端排列
     */
    public static int getBigInt(byte[] bytes) {
        return (0xff & bytes[3]) | (0xff00 & (bytes[2] << 8)) | (0xff0000 & (bytes[1] << 16)) | (0xff000000 & (bytes[0] << 24));
    }

    /**
     * 从字节数组获取 int 大端排列
     */
    public static int getBigInt(byte[] bytes, int s) {
        // Big-endian from offset s: bytes {0x12, 0x34, 0x56, 0x78} give 0x12345678.
        return (0xff & bytes[3 + s]) | (0xff00 & (bytes[2 + s] << 8)) | (0xff0000 & (bytes[1 + s] << 16)) | (0xff000000 & (bytes[0 + s] << 24));
    }

    /**
     * 从字节数组获取 int
     */
    public static int getInt(byte[] b, int s) {
        return 0 << 0 | (0xff & b[0 + s]) | 0xff00 & ((b[1 + s]) << 8) | 0xff0000 & ((b[2 + s]) << 16) | 0xff000000 & ((b[3 + s]) << 24);
    }

    /**
     * 从字节数组获取 long
     */
    public static long getLong(byte[] b) {
        return (0xffL & (b[0])) | (0xff00L & ((long) b[1] << 8)) | (0xff0000L & ((long) b[2] << 16))
                | (0xff000000L & ((long) b[3] << 24)) | (0xff00000000L & ((long) b[4] << 32))
                | (0xff0000000000L & ((long) b[5] << 40)) | (0xff000000000000L & ((long) b[6] << 48))
                | (0xff00000000000000L & ((long) b[7] << 56));
    }

    /**
     * 从字节数组获 long
     */
    public static long getLong(byte[] b, int s) {
        // Each byte is widened to long before shifting, because shifting an int by 32 or more
        // would wrap the shift distance.
        return 0 | (0xffL & ((long) b[s + 0])) | (0xff00L & ((long) b[s + 1] << 8)) | (0xff0000L & ((long) b[s + 2] << 16))
                | (0xff000000L & ((long) b[s + 3] << 24)) | (0xff00000000L & ((long) b[s + 4] << 32))
                | (0xff0000000000L & ((long) b[s + 5] << 40)) | (0xff000000000000L & ((long) b[s + 6] << 48))
                | (0xff00000000000000L & ((long) b[s + 7] << 56));
    }

    /**
     * 从字节数组获 float
     */
    public static float getFloat(byte[] b) {
        int i = getInt(b);
        return Float.intBitsToFloat(i);
    }

    /**
     * 从字节数组获 float
     */
    public static float getFloat(byte[] b, int s) {
        // Builds the low 24 bits from the three unsigned bytes, then ORs in the fourth byte
        // shifted by 24; the int cast keeps the low 32 bits, giving the same little-endian bits as
        // getInt(b, s).
        long l = (0xffff & ((int) b[s + 0] & 0xff | ((long) (b[s + 1]) << 8)) | (((long) b[s + 2]) << 16)) & 0xffffff;
        int i = (int) (l | ((long) b[s + 3] << 24));
        return Float.intBitsToFloat(i);
    }

    /**
     * 从字节数组获 double
     */
    public static double getDouble(byte[] b) {
        long l = getLong(b);
        System.out.println(l);
        return Double.longBitsToDouble(l);
    }

    /**
     * 从字节数组获 double
     */
    public static double getDouble(byte[] b, int s) {
        // Builds the value one byte at a time, masking after each step to 24, 32, 40, 48 and 56
        // bits so sign extension from a byte cannot reach the bits above it.
        long l = ((((((((0xffffL & ((long) (b[s + 0]) & 0xffL | (((long) (b[s + 1]) << 8)))) | (((long) (b[s + 2])) << 16)) & 0xffffffL) | (((long) (b[s + 3])) << 24)) & 0xffffffffL)
                | (((long) (b[s + 4])) << 32)) & 0xffffffffffL | (((long) (b[s + 5])) << 40)) & 0xffffffffffffL | (((long) (b[s + 6])) << 48)) & 0xffffffffffffffL;
        // The top byte needs no mask because its sign bits are shifted out past bit 63.
        l = (long) (b[s + 7]) << 56 | l;
        return Double.longBitsToDouble(l);
    }

    // 查找s1中连续的两个字节s2、s3的位置
    public static int bytesIndexOf(byte[] s1, byte s2, byte s3) {
        // Stops at length-1 so s1[i+1] stays in range; an array shorter than two bytes gives -1.
        for (int i = 0; i < s1.length - 1; i++) {
            if (s1[i] == s2) {
                if (s1[i + 1] == s3) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Needs at least six bytes and reads only the first six, as upper-case hex pairs joined by
     * colons, for example "00:1A:2B:3C:4D:5E".
     */
    public static String getMac(byte[] b) {
        String str = "";
        for (int i = 0; i < 6; i++)
            if (i != (6 - 1)) str += String.format("%02X", b[i] & 0xFF) + ":";
            else str += String.format("%02X", b[i] & 0xFF);
        return str;
    }
    /**
     * 将十六进制字符串（可含空格）转换为字节数组
     * @param hexString
     *            待处理的十六进制字符串
     * @return 返回处理后的结果，空串或null时返回null
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are removed before the length is halved, so "0A 1b" becomes "0A1B" and gives
        // {0x0A, 0x1B}.
        hexString=hexString.replace(" ", "");
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Index into the upper-case digit table gives the nibble value, which is why the input is
        // upper-cased first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /** 字节 → 字符串 */
    public static String bytesToString(byte[] bytes) {
        // An empty array gives null, not "".
        if (bytes.length == 0) {
            return null;
        }
        StringBuilder str = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps each byte to a char 0–255, so every byte maps to exactly one
            // char.
            str.append((char) (bytes[i] & 0xFF));
        }
        return str.toString();
    }

    /** 字节数组 → 十六进制 */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes.length == 0) {
            return null;
        }
        StringBuilder str = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // toHexString drops leading zeros, so single-digit results get a '0' prefix: {0x05,
            // (byte)0xAB} gives "05ab".
            String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() < 2) {
                str.append(0);
            }
            str.append(s);
        }
        return str.toString();
    }

}
