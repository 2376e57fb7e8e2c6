/*
 * Conversion and validation helpers shared as a singleton. It converts between strings and bytes
 * (single-byte chars, two-byte chars in either byte order, hex text), cuts a byte buffer at a
 * marked line end, builds a one-byte checksum as hex, formats numbers and colon-separated hex
 * groups, and runs regular-expression checks on input text. The padding result and the regex
 * pattern, matcher and digit pattern are kept in object fields that each call overwrites, so they
 * only reflect the latest call.
 */
package com.bratara.mm.Util

import com.bratara.meisdk.ByteUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

object StringUtil {

    private var nstr:String? = null
    private val maxLen = 0
    private var nullByte = ByteArray(1024)

    /**
     * Prepends s until the length reaches num, e.g. ("A", 3, "0") gives "00A"; a string already
     * num long or longer comes back unchanged.
     */
    fun StringPadLeft (str:String , num:Int , s:String):String{
        nstr = str
        if(str.length < num){
            for (i in 0..num-str.length-1){
                nstr = s+nstr
            }
        }
        return nstr as String
    }

    /**
     * Scans from index 4 for the first LF whose previous byte is CR and whose byte four places
     * back is 0x2A, then returns everything up to and including that LF. For "AB*12\r\nXY" the LF
     * is at 6 and '*' is at 2, so "AB*12\r\n" is returned; with no match nlength stays 0 and an
     * empty array is returned.
     */
    fun BreakByteArray(bytes:ByteArray):ByteArray{
        var nlength = 0
        for (i in 4..bytes.size-1){
            if((bytes[i].toInt() and 0xff) == 0x0a && (bytes[i-1].toInt() and 0xff) == 0x0d &&(bytes[i-4].toInt() and 0xff) == 0x2a){
                nlength = i+1
                break
            }
        }
        var nByte = ByteArray(nlength)
        System.arraycopy(bytes,0,nByte,0,nlength)
        return nByte

    }

    /**
     * Widens the first length bytes to unsigned values 0–255; length must not exceed bytes.size.
     */
    fun ByteArray2ShortArray(bytes:ByteArray , length:Int):ShortArray{
        val arry = ShortArray(length)
        for (i in 0..length-1){
            arry[i] = (bytes[i].toInt() and 0xff).toShort()
        }
        return arry
    }

    /**
     * Only the low 8 bits of each value are printed, as two uppercase hex digits plus a space, so
     * [10, 255] gives "0A FF " with a trailing space.
     */
    fun ShortArray2HexString(shortArray:ShortArray):String{
        if(shortArray.size <= 0){
            return ""
        }
        var stringBuilder = StringBuilder("")
        for (b in shortArray){
            var v = (b.toInt() and 0xff)
            var hv = v.toString(16).toUpperCase()
            if(hv.length == 1){
                stringBuilder.append("0"+hv+" ")
            }else{
                stringBuilder.append(hv+" ")
            }
        }
        return stringBuilder.toString()
    }

    fun ByteArray2String(byteArray: ByteArray):String{
        if(byteArray.size <= 0){
            return ""
        }
        var stringBuilder = StringBuilder("")
        for (b in byteArray){
            // The byte is sign-extended, so bytes 0x80 and above do not map to U+0080–U+00FF; 0xE9
            // becomes U+FFE9.
            var v = b.toInt()
            stringBuilder.append(v.toChar())
        }
        return stringBuilder.toString()
    }


    /**
     * Formats one value like an element of ShortArray2HexString: low byte, two uppercase digits,
     * trailing space.
     */
    fun Shrot2String(value:Short):String{
        var stringBuilder = StringBuilder("")
                var v = (value.toInt() and 0xff)
                var hv = v.toString(16).toUpperCase()
                if(hv.length == 1){
                    stringBuilder.append("0"+hv+" ")
                }else{
                    stringBuilder.append(hv+" ")
                }
        return stringBuilder.toString()
    }

    /**
     * Same two-digit uppercase form as ShortArray2HexString but with no separators, e.g. bytes
     * 0x0A 0xFF give "0AFF".
     */
    fun ByteArray2HexString(byteArray: ByteArray):String{
        if(byteArray.size <= 0){
            return ""
        }
        var stringBuilder = StringBuilder("")
        for (b in byteArray){
            var v = (b.toInt() and 0xff)
            var hv = v.toString(16).toUpperCase()
            if(hv.length == 1){
                stringBuilder.append("0"+hv)
            }else{
                stringBuilder.append(hv)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Writes each char high byte first into a buffer of len bytes taken from ByteUtil; len must be
     * at least twice the string length or the index goes out of range.
     */
    fun UnicodeString2Bytes(len:Int , str:String):ByteArray{
        var bytes = ByteUtil.get00Bytes(len)
        var chars = str.toCharArray()
        for ((count,value) in chars.withIndex()){
            bytes[count * 2 + 0] = ByteUtil.getByte(value.toInt().and(0xff00).shr(8))
            bytes[count * 2 + 1] = ByteUtil.getByte(value.toInt().and(0x00ff))
        }
        return bytes!!
    }

    fun byteArray2UnicodeString( byteArray:ByteArray):String{
        if(byteArray.size <= 0){
            return ""
        }
        val stringBuilder = StringBuilder("")
        // Reads pairs high byte first and stops at the first zero char, so 00 41 00 00 00 42 gives
        // "A"; an odd-length array fails on the last pair.
        for(i in 0..byteArray.size-1 step 2){
            var c:Char = ((byteArray[i].toInt() shl 8).and(0xff00) or byteArray[i+1].toInt().and(0xff)).toChar()
            if(c.toInt() == 0){
                break
            }
            stringBuilder.append(c)
        }
        return stringBuilder.toString()
    }

    /**
     * Mirror of UnicodeString2Bytes with the low byte written first; the same len rule applies.
     */
    fun UnicodeString2BigBytes(len:Int , str:String):ByteArray{
        var bytes = ByteUtil.get00Bytes(len)
        var chars = str.toCharArray()
        for ((count,value) in chars.withIndex()){
            bytes[count * 2 + 1] = ByteUtil.getByte(value.toInt().and(0xff00).shr(8))
            bytes[count * 2 + 0] = ByteUtil.getByte(value.toInt().and(0x00ff))
        }
        return bytes!!
    }

    fun UnicodeString2BigBytes(str:String):ByteArray?{
        // two bytes per char, low byte first
        var bytes = ByteArray(str.length * 2)
        var chars = str.toCharArray()
        for ((count,value) in chars.withIndex()){
            bytes[count * 2 + 1] = ByteUtil.getByte(value.toInt().and(0xff00).shr(8))
            bytes[count * 2 + 0] = ByteUtil.getByte(value.toInt().and(0x00ff))
        }
        return bytes
    }

    /**
     * Reverse of UnicodeString2BigBytes: each pair is read low byte first, ending at the first
     * zero char.
     */
    fun byteArray2BigUnicodeString( byteArray:ByteArray):String{
        if(byteArray.size <= 0){
            return ""
        }
        val stringBuilder = StringBuilder("")
        for(i in 0..byteArray.size-1 step 2){
            var c:Char = ((byteArray[i+1].toInt() shl 8).and(0xff00) or byteArray[i].toInt().and(0xff)).toChar()
            if(c.toInt() == 0){
                break
            }
            stringBuilder.append(c)
        }
        return stringBuilder.toString()
    }

    fun String2ByteArray( str:String):ByteArray{
        var bytes = ByteArray(str.length)
        for(i in 0..str.length-1){
            // Char.toByte keeps only the low 8 bits, so chars above U+00FF lose their high byte.
            bytes[i] = str[i].toByte()
        }
        return bytes
    }

    // true if any byte is zero
    fun Isvalue(bytes:ByteArray):Boolean{
        for(i in bytes){
            if(i == 0.toByte())
                return true
        }
        return false
    }
    //---------------------------------------混合处理-------------------------------------------------------
    fun checknum(array:ByteArray):String{
        // The sum wraps at 256 because it is stored back into a Byte; bytes F0 and 20 sum to
        // 0x110, which keeps 0x10 and yields "10".
        var sum:Byte = 0;
        for (b in array){
            sum = (sum + b).toByte()
        }
        var str= sum.toInt() and 0xff
        var shexString = str.toString(16)
        return StringUtil.StringPadLeft(shexString,2,"0").toUpperCase()
    }

    //---------------------------------------正则表达式--------------------------------------------
    var patter: Pattern? = null
    var mMatcher: Matcher? = null

    private var numEx : String? = null
    private val limitEx = "[`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
    /**
     * find() reports a match anywhere, so one listed punctuation character in the text is enough
     * to return true.
     */
    fun checklimitEx(username:String):Boolean{
        patter = Pattern.compile(limitEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.find()
    }

    /**
     * Accepts exactly 11 digits whose first two or three digits fall in the listed prefixes.
     */
    private val PhoneEx = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$"
    fun checkPhoneEx(username:String):Boolean{
        patter = Pattern.compile(PhoneEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    /**
     * Accepts 18 characters: a nonzero digit and five more digits, a year of 18xx, 19xx, 2xxx or
     * 3xxx, month 01–12, a day value, three digits and a final digit or X.
     */
    private val PersonalEx = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$"
    fun checkPersonalEx(username:String):Boolean{
        patter = Pattern.compile(PersonalEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    fun checknumEx(username:String):Boolean{
        // The whole string must be digits with no leading zero, so "0" and "" fail and "10"
        // passes.
        numEx = "[1-9]\\d*$"
        patter = Pattern.compile(numEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    fun checknumEx(username:String,num:Int):Boolean{
        // Whole-string match of exactly num digits; leading zeros are allowed here.
        numEx = "\\d{" + num +"}"
        patter = Pattern.compile(numEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    fun checknumsEx(username:String,num1:Int,num2:Int):Boolean{
        // Whole-string match of between num1 and num2 digits inclusive.
        numEx = "\\d{" + num1 +"," + num2 + "}"
        patter = Pattern.compile(numEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    private val IpEx = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
            "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\$"
    fun checkIPEx(username:String):Boolean{
        patter = Pattern.compile(IpEx)
        mMatcher =  patter!!.matcher(username)
        return mMatcher!!.matches()
    }

    /**
     * Six two-digit hex groups; each separator may independently be '/', whitespace, ':' or '-'.
     */
    private val MACEx = "^([0-9a-fA-F]{2})(([/\\s:-][0-9a-fA-F]{2}){5})$"
    fun checkMACEx(username:String):Boolean{
        patter = Pattern.compile(MACEx)
        mMatcher =  patter!!.matcher(username)
        // An empty string is also accepted, in addition to a full address.
        return mMatcher!!.matches() || username.equals("")
    }

    /**
     * Accepts HH:MM from 00:00 to 23:59, each part exactly two digits.
     */
    private val timeEx = "^(0\\d{1}|1\\d{1}|2[0-3]):([0-5]\\d{1})$"
    fun checkTimeEx(time:String):Boolean{
        patter = Pattern.compile(timeEx)
        mMatcher =  patter!!.matcher(time)
        return mMatcher!!.matches()
    }

    /**
     * Non-numeric text is caught and gives false; any parsed value below 65536 gives true.
     */
    fun checkport(username:String):Boolean{
        try {
            if(Integer.parseInt(username) < 65536){
                return true
            }
        }catch (e:NumberFormatException){
        }
        return false
    }

    /**
     * Splits the decimal digits into groups of four from the right, with commas between groups.
     * For 1234567 the text is 7 long, so count becomes 2; array[1]=4567 and array[0]=123, giving
     * "123,4567", and inner groups keep their zeros through %04d.
     */
    fun int2String( num : Int):String{
        var num = num
        var nlen = ("" + num)
        var remainder = (nlen).length%4
        var count = (nlen).length/4

        count = if(remainder!=0) count+1 else count
        var array = IntArray(count)
        var m = count - 1
        var str = ""
        while(m > -1){
            array[m] = num%10000
            num/=10000
            m--
        }
        for ((index,value) in array.withIndex()){
            str += if(index == 0){
                value
            }else{
                String.format("%04d",value)
            }
            if(index != array.size-1){
                str += ","
            }
        }
        return str
    }

    /**
     * Needs at least 10 characters; the first five pairs get a colon and the sixth part takes the
     * rest, followed by two spaces. All-zero or empty input gives just two spaces.
     */
    fun String2MAc(num:String):String?{
        if(num.equals("000000000000") || num.equals("")){
            return "  "
        }
        var str = ""
        for (i in 0..5){
            if(i != 5){
                str += num.substring( i*2 , i*2+2 )
                str += ":"
            }else{
                str += num.substring( 5*2 )
                str += "  "
            }
        }
        return str
    }

    /**
     * Splits into count two-character groups joined by colons, the last taking whatever remains;
     * "A1B2C3" with count 3 gives "A1:B2:C3", and count 0 gives "".
     */
    fun String2MAc(num:String , count :Int):String?{
        if(num.equals("")){
            return ""
        }
        var str= ""
        for (i in 0..(count-1)){
            if(i != count-1){
                str += num.substring( i*2 , i*2+2 )
                str += ":"
            }else{
                str += num.substring( i*2 )
            }
        }
        return str
    }

    /**
     * Empty input, or input made only of colons, returns ByteUtil.get00Bytes(6); otherwise the
     * colon-free text goes to ByteUtil.hexStringToBytes.
     */
    fun Mac2Byte(num:String):ByteArray{
        if(num.equals("")){
            return ByteUtil.get00Bytes(6)
        }
        var nmac= num.replace(":","")
        if(nmac.equals("")){
            return ByteUtil.get00Bytes(6)
        }
       return ByteUtil.hexStringToBytes(nmac)
    }

    // ASCII chars count 1, all others 4
    fun getnamelenght(username: String , maxLen : Int ):Boolean{
        var j = 0
        var i = 0
        // The loop stops as soon as the running cost passes maxLen, so long strings are not
        // scanned to the end.
        while(j <= maxLen && i < username.length) {
            var c = username[i++].toInt()
            var m = 0
            // m starts at 0 and the test (m++) < 0 is false, so the body runs once per character.
            do{
                j += if(c < 0x80) 1 else 4
            }while((m++) < 0)
        }
        // With maxLen 6, two ASCII chars and one other char cost exactly 6 and pass; one more
        // ASCII char makes 7 and fails.
        if(j > maxLen)
            return false
        return true
    }

}
