/*
 * Converts between hex text, byte arrays, integers and strings, and decodes a hex-encoded geofence
 * record into a VertexClientInfo. hexStringToPolygonGeofence reads fixed-offset fields with
 * Integer.parseInt and decodes the name through hex2ASC or hex2Unicodepuls, depending on a flag
 * bit. It reads each coordinate through hexToInt, which reverses the bytes with
 * hexStringToByteArray and folds them with byteToInt2, so multi-byte fields are read least
 * significant byte first. toHexStringPlus and hex2Unicodepuls form a round trip through
 * toLittleEndianHex. Every member is static and keeps no state between calls.
 */
package com.bratara.meisdk.common;

import com.bratara.meisdk.model.VertexClientInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class EEP2Helper {

    //setting command string
    public static final String CODE_EEPGPRSINTERVAL = "2804";
    public static final String CODE_EEPDISTANCE = "3003";
    public static final String CODE_EEPOVERSPEED = "3005";
    public static final String CODE_EEPGEOFENCE1 = "3180";
    public static final String CODE_EEPGEOFENCE2 = "3181";
    public static final String CODE_EEPGEOFENCE3 = "3182";
    public static final String CODE_EEPGEOFENCE4 = "3183";
    public static final String CODE_EEPGEOFENCE5 = "3184";
    public static final String CODE_EEPGEOFENCE6 = "3185";
    public static final String CODE_EEPGEOFENCE7 = "3186";
    public static final String CODE_EEPGEOFENCE8 = "3187";
    public static final String CODE_AUTHNUMBER1 = "7001";
    public static final String CODE_AUTHNUMBER2 = "7002";
    public static final String CODE_AUTHNUMBER3 = "7003";
    public static final String CODE_TRACK_PASSWORD="3017";
    public static final String CODE_WORK_MODE="3016";



    public EEP2Helper() { }

    /**
     * Reads two hex digits per byte, high digit first, and ignores a trailing odd digit, e.g.
     * "7F80" gives {127, -128}.
     */
    public static byte[] hexToBytes(String hexString) {
        char[] hex = hexString.toCharArray();
        int length = hex.length / 2;
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            int value = (high << 4) | low;
            // Moves values 128..255 into the signed byte range before storing, so 0x80 becomes
            // -128.
            if (value > 127)
                value -= 256;
            rawData[i] = (byte) value;
        }
        return rawData;
    }

    /**
     * Left-pads odd input with "0", then swaps the two bytes of every 16-bit group and keeps a
     * lone trailing byte in place: "12345678" gives "34127856", "123456" gives "341256", and "123"
     * becomes "0123" and gives "2301".
     */
    public static String toLittleEndianHex(String Hex) {
        if(Hex.length() % 2 == 1){
            Hex= "0" + Hex;
        }

        String hexString = "";
        // i advances by two per pass (once in the body, once in the header), so each pass handles
        // the byte pair at indexes i-1 and i.
        for(int i=1;i < Hex.length()/2 ; i++){
            hexString += Hex.substring(i*2,i*2+2) + Hex.substring((i-1)*2,i*2);
            i++;
        }
        if ((Hex.length() / 2) % 2 == 1) {
            hexString += Hex.substring(Hex.length() - 2);
        }
        return hexString;
    }

    /**
     * Pads odd input the same way, then reverses the order of all bytes, e.g. "123456" gives
     * "563412".
     */
    public static String toBigEndianHex(String Hex) {
        if(Hex.length() % 2 == 1){
            Hex= "0" + Hex;
        }

        String hexString = "";
        for(int i=Hex.length()/2;i>=1 ; i--){
            hexString += Hex.substring((i-1)*2,i*2 );
        }
        return hexString;
    }

    /**
     * Appends each char's code in lowercase hex without padding, so "A1" gives "4131" and a code
     * below 0x10 contributes a single digit.
     */
    public static String toHexString(String s) {
        String str="";

        for (int i=0;i<s.length();i++) {
            int ch = (int)  s.charAt(i);

            String s4 = Integer.toHexString(ch); str = str + s4;
        }

        return str;
    }

    /**
     * Pads each char code to four hex digits (one UTF-16 unit) and then swaps each unit's bytes,
     * so "A" becomes "0041" and then "4100"; hex2Unicodepuls reverses this.
     */
    public static String toHexStringPlus(String s) {
        String str="";

        for (int i=0;i<s.length();i++) {
            int ch = (int)  s.charAt(i);

            String s4 = Integer.toHexString(ch); str = str + padLeft("0",s4,4);
        }

        return toLittleEndianHex(str);
    }

    /**
     * Writes each parsed byte as a two-byte short, so for even input the buffer of msg.length()
     * bytes fills exactly; the puts use the buffer's default big-endian order, so "1A" gives
     * {0x00, 0x1A}.
     */
    private static byte[] hexToByteArrayLittleEndian(String msg) {
        ByteBuffer bb = ByteBuffer.allocate(msg.length());
        int len = msg.length() / 2;
        for (int i = 0; i < len; i++) {
            bb.putShort(Short.parseShort(msg.substring(i * 2, (i * 2) + 2), 16));
        }
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.array();
    }

    /**
     * Writes each parsed byte as a four-byte little-endian int into a fixed 1024-byte buffer and
     * returns the whole array, zero-filled past the data, so "1A" starts with 1A 00 00 00; more
     * than 256 hex pairs overflow the buffer and throw BufferOverflowException.
     */
    private static byte[] littleEndDian(String thisString) {
        int len = thisString.length() / 2;
        ByteBuffer bByteBuffer = ByteBuffer.allocate(1024);
        bByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < len; i++) {
            int j = Integer.parseInt(thisString.substring(i * 2, (i * 2) + 2), 16);

            bByteBuffer.putInt(j);

        }

        return bByteBuffer.array();
    }

    /**
     * Folds bytes most significant first: {0x01, 0x02} gives 258, an empty array gives 0, and past
     * four bytes only the last four survive the shifts.
     */
    public static int byteToInt2(byte[] b) {

        int ret = 0;

        for (int i = 0; i < b.length; i++) {

            ret = (ret << 8) | (b[i] & 0xff);

        }

        return ret;

    }
    /**
     * First swaps the bytes of each 16-bit group, then decodes with the "unicode" charset, which
     * Java resolves to UTF-16 and reads big-endian when no byte order mark is present: "4100"
     * becomes "0041" and decodes to "A".
     */
    public static String hex2Unicodepuls(String strHex) throws Exception{
        strHex = toLittleEndianHex(strHex);
        // falls back to the reordered hex if decoding fails
        String str = strHex;
        int len = strHex.length() / 2;
        byte[] be = new byte[len];
        for (int i = 0; i < len; ++i)
        {
            int parsechar = 0;
            String hsubstr ="0";
            hsubstr = strHex.substring(i * 2, (i * 2 + 2));
            // A pair that fails to parse is printed and left as a zero byte, so decoding continues
            // with the remaining pairs.
            try {
                parsechar = Integer.parseInt(hsubstr, 16); //parse as HEX
                be[i] = (byte)(parsechar & 0xFF) ;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            str = new String(be,"unicode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decodes the hex pairs as UTF-8, e.g. "4142" gives "AB"; as in hex2Unicodepuls, unparsable
     * pairs stay zero bytes.
     */
    public static String hex2ASC(String strHex) throws Exception{
        // falls back to the input if decoding fails
        String str = strHex;
        int len = strHex.length() / 2;
        byte[] be = new byte[len];
        int parsechar = 0;
        String hsubstr ="0";
        for (int i = 0; i < len; ++i)
        {
            hsubstr = strHex.substring(i * 2, (i * 2 + 2));
            try {
                parsechar = Integer.parseInt(hsubstr, 16); //parse as HEX
                be[i] = (byte)(parsechar & 0xFF) ;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            str = new String(be,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Prepends padString once per missing character, so the result reaches exactly length only
     * with a one-character pad: padLeft("0", "1A", 4) gives "001A", and a source already at or
     * over length comes back unchanged.
     */
    public static String padLeft(String padString, String srcString, int length) {
        String srcStringResult = srcString;
        if (srcString.length() < length) {
            int count = length - srcString.length();
            while (count > 0) {
                srcStringResult=padString + srcStringResult;
                count--;
            }
        }

        return srcStringResult;
    }

    /**
     * Pads on the right with the same counting: padRight("0", "1A", 4) gives "1A00".
     */
    public static String padRight(String padString, String srcString, int length) {
        String srcStringResult=srcString;
        if (srcString.length() < length)
        {
            int count = length - srcString.length();
            while (count > 0)
            {
                srcStringResult = srcStringResult+ padString;
                count--;
            }
        }
        return srcStringResult;
    }

    /**
     * Input must have even length, because an odd length makes charAt(i + 1) throw; "0102" gives
     * {0x02, 0x01}.
     */
    public static byte[] hexStringToByteArray(String s) {// 16进制字符串转相应的反序的字节矩阵
        int len = s.length();
        int len2 = len / 2;
        byte[] data = new byte[len2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(
                    s.charAt(i + 1), 16));
        }
        byte[] data2 = new byte[len2];
        for (int i = 0; i < len2; i++) {
            data2[i] = data[len2 - 1 - i];
        }
        return data2;
    }

    /**
     * Reads the hex as a little-endian integer: "40420F00" reverses to 00 0F 42 40 and yields
     * 1000000. With four bytes a set top bit gives a negative result, so "FFFFFFFF" yields -1.
     */
    public static int hexToInt(String hex) {
        byte[] bytes = hexStringToByteArray(hex);
        return byteToInt2(bytes);
    }

    /**
     * Layout in hex characters: one properties byte, one name-length byte N, N name bytes from
     * offset 4, one point-count byte, then eight bytes per point. A short or malformed string
     * makes substring or parseInt throw.
     */
    public static VertexClientInfo hexStringToPolygonGeofence(String msgContent) throws Exception{
        VertexClientInfo clientForPolygon = new VertexClientInfo();
        clientForPolygon.setValid(true);

        //Decode the properties of the polygon geofence
        int propertiesLength = 2;

        int properties = Integer.parseInt(msgContent.substring(0, propertiesLength), 16);

        // Flag bits of properties: 0x08 sets the enter alarm, 0x20 the exit alarm, and 0x40
        // selects UTF-16 name decoding over UTF-8, e.g. "28" sets both alarms with a UTF-8 name.
        clientForPolygon.setEnterAlarm((properties & 8) == 8);//alarm triggered when entering the vertex
        clientForPolygon.setExitAlarm((properties & 0x20) == 32);//alarm triggered when exiting the vertex
        boolean isUnicode = (properties & 0x40) == 64;

        //Decode the name of the geofence
        int nameLength = Integer.parseInt(msgContent.substring(propertiesLength, propertiesLength + 2), 16);
        String vertextName = "";
        // nameLength counts bytes, so the name spans nameLength * 2 hex characters.
        if (isUnicode) {
            vertextName = hex2Unicodepuls(msgContent.substring(4, 4 + nameLength * 2));
        } else {
            vertextName = hex2ASC(msgContent.substring(4, 4 + nameLength * 2));
        }

        clientForPolygon.setVertexName(vertextName);
        List<VertexClientInfo.Coord> vertexList = clientForPolygon.getCoords();

        //点数集合
        int pointCountPosition = propertiesLength + 2 + nameLength * 2;
        // The count byte follows the name: with a 3-byte name it sits at 2 + 2 + 6 = 10, and the
        // first point starts at 12.
        int pointCount = Integer.parseInt(msgContent.substring(pointCountPosition, pointCountPosition + 2), 16);


        //解析顶点参数
        for (int i = 0; i < pointCount; i++) {

            VertexClientInfo.Coord pointInfo = new VertexClientInfo.Coord();

            // Each point takes 16 hex characters; this slice is taken before the single-point
            // check, so even a lone point needs eight bytes here.
            String vertex = msgContent.substring(propertiesLength + 2 + nameLength * 2 + 2 + i * 16, propertiesLength + 2 + nameLength * 2 + 2 + i * 16 + 16);
            // A lone point is read to the end of the message and carries a radius in its bytes 8
            // to 11, little-endian like the coordinates.
            if (pointCount == 1) {
                vertex = msgContent.substring(propertiesLength + 2 + nameLength * 2 + 2 + i * 16);
                int radius = hexToInt(vertex.substring(8 * 2, 8 * 2 + 8));

                pointInfo.setRadius(radius);
            }

            // Latitude is bytes 4 to 7 of the point and longitude is bytes 0 to 3; both are signed
            // little-endian integers in millionths of a degree, so "40420F00" becomes 1.0.
            int latitude = hexToInt(vertex.substring(4 * 2, 4 * 2 + 8));
            double latitudeDouble = (double) latitude / 1000000;
            pointInfo.setLatitude(latitudeDouble);

            int longtitude = hexToInt(vertex.substring(0, 8));
            double longtitudeDouble = (double) longtitude / 1000000;
            pointInfo.setLongitude(longtitudeDouble);

            // Appends each decoded point to the list obtained from getCoords(), in message order.
            vertexList.add(pointInfo);
        }


        return clientForPolygon;
    }





    /**
     * Parses the binary text as a long and returns lowercase hex without leading zeros: "00001010"
     * gives "a".
     */
    public static String BinaryToHex(String binary) {
        long decimal = Long.parseLong(binary, 2);
        return Long.toHexString(decimal);
    }

    /**
     * 将Hex转换为Binary
     */
    public static String HexToBinary(String strhex) {
        long ss = Long.parseLong(strhex, 16);
        String binary = Long.toBinaryString(ss);
        // Pads to at least eight binary digits, so "A" gives "00001010"; wider values keep all
        // their digits.
        binary = EEP2Helper.padLeft("0", binary, 8);
        return binary;
    }

    public static String getVertextEEPParams(VertexClientInfo polygonGeofence){


        String vertextParamsString = "";

        return vertextParamsString;
    }
}
