/*
 * Encrypts and decrypts strings with DES in CBC mode using a key and IV fixed in the class.
 * encode(String) encrypts the UTF-8 bytes, turns the cipher bytes into Base64 text with its own
 * encoder, then Base64-encodes that text again with android.util.Base64; decode(String) undoes the
 * outer layer, decodes the inner text with its own decoder and decrypts. Both return null for null
 * and their input unchanged when any step throws.
 */
package com.bratara.meisdk.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESTool {

    /**
     * DESKeySpec reads the first 8 bytes of this string and throws InvalidKeyException when there
     * are fewer, which makes encode and decode return their input unchanged.
     */
    private static final String KEY = "CHANGEME";
    /**
     * CBC with DES needs an 8-byte IV; this one is used in both directions, so decode only
     * reverses text produced with it.
     */
    private static final byte[] IV = {
            0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};// 向量
    /**
     * PKCS5 padding adds 1 to 8 bytes up to the next multiple of 8: a 5-byte input gives 8 cipher
     * bytes, a 16-byte input gives 24.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    // 加密
    public static String encode(String src){
        if(src==null) return null;
        try {
            DESKeySpec dks = new DESKeySpec(KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] data = src.getBytes("UTF-8");
            byte[] dst = cipher.doFinal(data);
            // Calls the byte[] overload for the two-layer text: 5 input bytes encrypt to 8, the
            // inner encoder writes them as 12 characters ending in '=', and the outer Base64 turns
            // those 12 bytes into 16 characters.
            return encode(dst);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the plaintext comes back as it was passed in.
            return src;
        }
    }

    // 解密
    public static String decode(String src) {
        if(src==null) return null;
        try {
            DESKeySpec dks = new DESKeySpec(KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            // The outer layer is undone with android.util.Base64, and the resulting text goes to
            // the class's own decoder, which also skips the spaces encode inserted.
            byte[] data = decodeToBase64(new String(android.util.Base64.decode(src, android.util.Base64.NO_WRAP)));

            byte[] dst = cipher.doFinal(data);
            return new String(dst);
        } catch (Exception e) {
            e.printStackTrace();
            // Input that is not Base64, or whose decrypted padding is wrong, comes back unchanged.
            return src;
        }
    }

    /**
     * Standard Base64 alphabet; a 6-bit value is its index, so 0 is 'A' and 63 is '/'.
     */
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Packs each 3 bytes into a 24-bit int and emits four 6-bit indexes: for 0x4D 0x61 0x6E, d is
     * 0x4D616E and the indexes 19, 22, 5, 46 give "TWFu". After every 15 groups (60 characters) a
     * space is appended.
     */
    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append(legalChars[(d >> 6) & 63]);
            buf.append(legalChars[d & 63]);

            i += 3;

            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes give three characters plus '=', one leftover byte two characters plus
        // "=="; a length divisible by 3 gets no padding, and an empty array gives an empty string.
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);

            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append(legalChars[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(legalChars[(d >> 18) & 63]);
            buf.append(legalChars[(d >> 12) & 63]);
            buf.append("==");
        }
        return android.util.Base64.encodeToString(buf.toString().getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * Maps a Base64 character back to its 6-bit value; '=' counts as 0 so padded groups still
     * decode, and any other character throws RuntimeException.
     */
    private static int decode(char c) {
        if (c >= 'A' && c <= 'Z')
            return ((int) c) - 65;
        else if (c >= 'a' && c <= 'z')
            return ((int) c) - 97 + 26;
        else if (c >= '0' && c <= '9')
            return ((int) c) - 48 + 26 + 26;
        else
            switch (c) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
    }

    /**
     * Decodes the given Base64 encoded String to a new byte array. The byte
     * array holding the decoded data is returned.
     */

    public static byte[] decodeToBase64(String s) {

        // Collects the decoded bytes in memory; an IOException from the stream decoder is rethrown
        // unchecked.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decode(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err
                    .println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decode(String s, OutputStream os) throws IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            // Characters at or below ' ', such as spaces and line breaks, are skipped before each
            // 4-character group.
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len)
                break;

            // Each group needs four characters, and one cut short by the end of the string throws
            // StringIndexOutOfBoundsException. Example: "TWE=" gives tri 0x4D6100 and writes the
            // two bytes 0x4D and 0x61 before stopping at '='.
            int tri = (decode(s.charAt(i)) << 18)
                    + (decode(s.charAt(i + 1)) << 12)
                    + (decode(s.charAt(i + 2)) << 6)
                    + (decode(s.charAt(i + 3)));

            os.write((tri >> 16) & 255);
            // A '=' in the third or fourth position ends decoding after one or two bytes of that
            // group; anything after it is ignored.
            if (s.charAt(i + 2) == '=')
                break;
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            os.write(tri & 255);

            i += 4;
        }
    }

    /**
     * 将十六进制的字节数组转换为字节数组
     * <p/>
     * 例如:"1C" -> new byte[]{28}
     *
     * @param src 十六进制的字节数组
     */
    private static byte[] byte2hex(byte[] src) {

        // An odd length cannot form whole hex pairs and throws IllegalArgumentException.
        if (src.length % 2 != 0)
            throw new IllegalArgumentException();

        byte[] dst = new byte[src.length / 2];

        for (int i = 0; i < src.length; i += 2) {

            // Each pair of ASCII hex digits becomes one byte; values above 127 wrap in the cast,
            // so "FF" gives -1.
            String byteStr = new String(src, i, 2);

            dst[i / 2] = (byte) Integer.parseInt(byteStr, 16);
        }
        return dst;
    }


}
