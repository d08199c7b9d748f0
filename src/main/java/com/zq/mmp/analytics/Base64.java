package com.zq.mmp.analytics;

import com.StringUtils;

import java.io.UnsupportedEncodingException;

public class Base64
{
    public static final String TAG = "com.hiapk.pcsuite.contact.Base64";
    
    /**
     * Standard alphabet: an index from 0 to 63 maps to its output character.
     */
    public static final byte[] ENCODE_TABLE = { // 编码表
    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
                 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
                 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+',
                 '/'};
                 
    public static final byte[] DECODE_TABLE = new byte[128];
    
    /**
     * Every byte outside the alphabet maps to -1, which isBase64Char uses to reject it. '=' also
     * stays -1, because padding is handled by position, not by table lookup.
     */
    static
    {// 初始化解码表
        // 默认填充-1
        for (int i = 0; i < 128; i++)
        {
            DECODE_TABLE[i] = -1;
        }
        
        for (int i = 'A'; i <= 'Z'; i++)
        {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        
        for (int i = 'a'; i <= 'z'; i++)
        {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }
        
        for (int i = '0'; i <= '9'; i++)
        {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }
        
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }
    
    public static boolean isBase64Char(byte c)
    {// 是否是BASE64字符
        // The range test keeps negative (non-ASCII) bytes from indexing the table. '=' passes
        // anywhere, not only at the end.
        return c == '=' || c >= 0 && c < 128 && DECODE_TABLE[c] != -1;
    }
    
    // byte数组转成BASE64编码数组
    public static byte[] encode(byte[] nums)
    {
        byte[] encoded;
        // Output length is always a multiple of 4: 5 input bytes give leftover 2 and (5/3 + 1) * 4
        // = 8 output bytes, the last of them '='.
        final int leftover = nums.length % 3; // 剩余byte数
        
        if (leftover == 0) // 正好被3整除
        {// byte个数*4/3就是新数组的大小
            encoded = new byte[nums.length * 4 / 3];
        }
        else
        {// 不能被整除
            encoded = new byte[(nums.length / 3 + 1) * 4];
        }
        
        // Only whole 3-byte groups go through this loop; the 1 or 2 trailing bytes are written by
        // the switch into the last 4 slots.
        for (int i = 0, j = 0; i < nums.length - leftover; i += 3, j += 4)
        {
            // 处理每3个byte
            int a = nums[i] & 0xFF, b = nums[i + 1] & 0xFF, c = nums[i + 2] & 0xFF;
            
            // The & 0xFF masks above undo sign extension, so a byte like 0x80 does not shift in
            // ones. Example: "Man" (0x4D 0x61 0x6E) gives indexes 19, 22, 5, 46, i.e. "TWFu".
            encoded[j] = ENCODE_TABLE[a >>> 2 /* 先右移两位 */& 0x3F /* 再与00111111与运算 */];
            encoded[j + 1] = ENCODE_TABLE[(a << 4/* 左移4位 */| b >>> 4/* 右移4位 */)/* a2+b1m1 */& 0x3F]/* 保留后6位有效位 */;
            encoded[j + 2] = ENCODE_TABLE[(b << 2/* 左移两位 */| c >>> 6/* 右移6位 */)/* b2+c1m2 */& 0x3F]/* 保留后6位有效位 */;
            encoded[j + 3] = ENCODE_TABLE[c & 0x3F/* 取最后6位 */];
        }
        
        switch (leftover)
        {// 还剩0-2byte
            case 0: // 没剩
                break;
            case 1: // 剩1byte
                int a = nums[nums.length - 1] & 0xFF;// 取剩余的1个byte
                encoded[encoded.length - 4] = ENCODE_TABLE[a >>> 2 & 0x3F]; // 高6位保存到倒数第4位
                // After the 4-bit shift, the lower 4 of the 6 bits are zero, as the padding
                // requires.
                encoded[encoded.length - 3] = ENCODE_TABLE[a << 4 & 0x3F]; // 低2位左移4位后保存到倒数第3位
                encoded[encoded.length - 2] = '='; // 倒数第2位保存"="
                encoded[encoded.length - 1] = '='; // 倒数第1为保存"="
                break;
                
            case 2: // 剩2byte
                a = nums[nums.length - 2] & 0xFF;
                int b = nums[nums.length - 1] & 0xFF;
                
                encoded[encoded.length - 4] = ENCODE_TABLE[a >>> 2 & 0x3F];
                encoded[encoded.length - 3] = ENCODE_TABLE[(a << 4 | b >>> 4) & 0x3F];
                encoded[encoded.length - 2] = ENCODE_TABLE[b << 2 & 0x3F];
                encoded[encoded.length - 1] = '=';
                break;
        }
        
        return encoded;
    }
    
    /**
     * Gets rid of everything that's not valid Base64.
     * 
     * @param nums byte array to filter.
     * @return the filtered byte array.
     */
    public static byte[] filterValid(byte[] nums)
    {
        // Sized for the case where every byte is kept, then trimmed to the count actually copied.
        byte[] filtered = new byte[nums.length];// 过滤后的byte数组
        int j = 0;
        
        for (int i = 0; i < nums.length; i++)
        {
            if (isBase64Char(nums[i]))
            {
                filtered[j++] = nums[i];
            }
        }
        
        byte[] trimmed = new byte[j];
        System.arraycopy(filtered, 0, trimmed, 0, j);
        
        return trimmed;
    }
    
    /**
     * Decodes BASE64 codes.
     * 
     * @param nums byte array to decode.
     * @return byte[] of decoded BASE64.
     */
    public static byte[] decode(byte[] nums)
    {
        // At least 2 characters must remain after filtering, or the index below goes negative and
        // throws ArrayIndexOutOfBoundsException. The length is taken to be a multiple of 4.
        byte[] filtered = filterValid(nums); // 过滤非法字符
        byte[] decoded; // 解码过的数组
        
        // 看看结尾字符串
        if (filtered[filtered.length - 2] == '=')
        {// 结尾是"=="
            // "QQ==" has length 4, so (4/4 - 1) * 3 + 1 = 1 byte; "QUI=" gives 2 bytes and "QUJD"
            // gives 3.
            decoded = new byte[(filtered.length / 4 - 1) * 3 + 1];
        }
        else if (filtered[filtered.length - 1] == '=')
        {// 结尾是一个"="
            decoded = new byte[(filtered.length / 4 - 1) * 3 + 2];
        }
        else
        {// 结尾没有"="。
            decoded = new byte[filtered.length / 4 * 3];
        }
        // Fill in bytes starting from the front
        
        for (int i = 0, j = 0; i < filtered.length - 4; i += 4, j += 3)
        {
            // The loop stops before the last 4-character group, which is decoded below according
            // to its padding. Table values are 0 to 63, so the right shifts bring in no sign bits,
            // and the byte cast drops the upper bits of the left shifts.
            byte sum1 = DECODE_TABLE[filtered[i]];
            byte sum2 = DECODE_TABLE[filtered[i + 1]];
            byte sum3 = DECODE_TABLE[filtered[i + 2]];
            byte sum4 = DECODE_TABLE[filtered[i + 3]];
            decoded[j] = (byte)(sum1 << 2 | sum2 >> 4);// 得到第一个字节
            decoded[j + 1] = (byte)(sum2 << 4 | sum3 >> 2);// 得到第二个字节
            // These are the same bits as sum3 << 6 | sum4 in the String version; the order of the
            // OR does not matter.
            decoded[j + 2] = (byte)(sum4 | sum3 << 6);// 得到第三个字节
        }
        
        // 处理最后一组
        if (filtered[filtered.length - 2] == '=')
        {// 结尾是"=="，只剩1个字节
            // With "==" only the first two characters carry data: 6 + 2 bits make one byte.
            byte sum1 = DECODE_TABLE[filtered[filtered.length - 4]];
            byte sum2 = DECODE_TABLE[filtered[filtered.length - 3]];
            decoded[decoded.length - 1] = (byte)(sum1 << 2 | sum2 >> 4);
        }
        else if (filtered[filtered.length - 1] == '=')
        {// 结尾是一个"="，剩2个字节
            // Three characters give 18 bits, and the first 16 of them make two bytes.
            byte sum1 = DECODE_TABLE[filtered[filtered.length - 4]];
            byte sum2 = DECODE_TABLE[filtered[filtered.length - 3]];
            byte sum3 = DECODE_TABLE[filtered[filtered.length - 2]];
            decoded[decoded.length - 2] = (byte)(sum1 << 2 | sum2 >> 4);
            decoded[decoded.length - 1] = (byte)(sum2 << 4 | sum3 >> 2);
        }
        else
        {// 结尾没有"="，剩3个字节
            byte sum1 = DECODE_TABLE[filtered[filtered.length - 4]];
            byte sum2 = DECODE_TABLE[filtered[filtered.length - 3]];
            byte sum3 = DECODE_TABLE[filtered[filtered.length - 2]];
            byte sum4 = DECODE_TABLE[filtered[filtered.length - 1]];
            decoded[decoded.length - 3] = (byte)(sum1 << 2 | sum2 >> 4);
            decoded[decoded.length - 2] = (byte)(sum2 << 4 | sum3 >> 2);
            decoded[decoded.length - 1] = (byte)(sum4 | sum3 << 6);
        }
        
        return decoded;
    }
    
    /**
     * Gets rid of everything that's not valid Base64.
     * 
     * @param base64 String to filter.
     * @return the filtered String.
     */
    public static String filterValid(String base64)
    {
        // Only ASCII characters are tested through the byte cast; a wider one would keep its low
        // 8 bits there but be appended whole.
        StringBuffer buffer = new StringBuffer();
        
        for (int i = 0, l = base64.length(); i < l; i++)
        {
            if (base64.charAt(i) < 128 && isBase64Char((byte)base64.charAt(i)))
            {
                buffer.append(base64.charAt(i));
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * Encodes a String to BASE64.
     * 
     * @param nums String to encode.
     * @return String of encoded BASE64.
     */
    public static String encode(String nums)
    {
        // getBytes() and new String() both use the platform default charset.
        byte[] numsByte = nums.getBytes();
        byte[] resultByte = encode(numsByte);
        String result = new String(resultByte);
        return result;
    }
    
    /**
     * Decodes BASE64 codes.
     * 
     * @param base64 String to decode.
     * @return byte[] of decoded BASE64.
     */
    public static byte[] decode(String base64)
    {
        // Same layout rules as decode(byte[]): at least 2 characters after filtering, a length
        // that is a multiple of 4, and a last group decoded according to its padding.
        String filtered = Base64.filterValid(base64); // 过滤非法字符
        byte[] decoded; // 解码过的数组
        
        // 看看结尾字符串
        if (StringUtils.charFromEnd(filtered, -2) == '=')
        {// 结尾是"=="
            decoded = new byte[(filtered.length() / 4 - 1) * 3 + 1];
        }
        else if (StringUtils.charFromEnd(filtered, -1) == '=')
        {// 结尾是一个"="
            decoded = new byte[(filtered.length() / 4 - 1) * 3 + 2];
        }
        else
        {// 结尾没有"="。
            decoded = new byte[filtered.length() / 4 * 3];
        }
        // Fill in bytes starting from the front
        
        for (int i = 0, j = 0; i < filtered.length() - 4; i += 4, j += 3)
        {
            byte sum1 = DECODE_TABLE[filtered.charAt(i)];
            byte sum2 = DECODE_TABLE[filtered.charAt(i + 1)];
            byte sum3 = DECODE_TABLE[filtered.charAt(i + 2)];
            byte sum4 = DECODE_TABLE[filtered.charAt(i + 3)];
            decoded[j] = (byte)(sum1 << 2 | sum2 >> 4);// 得到第一个字节
            decoded[j + 1] = (byte)(sum2 << 4 | sum3 >> 2);// 得到第二个字节
            decoded[j + 2] = (byte)(sum3 << 6 | sum4);// 得到第三个字节
        }
        
        // 处理最后一组
        if (StringUtils.charFromEnd(filtered, -2) == '=')
        {// 结尾是"=="，只剩1个字节
            byte sum1 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -4)];
            byte sum2 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -3)];
            decoded[decoded.length - 1] = (byte)(sum1 << 2 | sum2 >> 4);
        }
        else if (StringUtils.charFromEnd(filtered, -1) == '=')
        {// 结尾是一个"="，剩2个字节
            byte sum1 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -4)];
            byte sum2 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -3)];
            byte sum3 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -2)];
            decoded[decoded.length - 2] = (byte)(sum1 << 2 | sum2 >> 4);
            decoded[decoded.length - 1] = (byte)(sum2 << 4 | sum3 >> 2);
        }
        else
        {// 结尾没有"="，剩3个字节
            byte sum1 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -4)];
            byte sum2 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -3)];
            byte sum3 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -2)];
            byte sum4 = DECODE_TABLE[StringUtils.charFromEnd(filtered, -1)];
            decoded[decoded.length - 3] = (byte)(sum1 << 2 | sum2 >> 4);
            decoded[decoded.length - 2] = (byte)(sum2 << 4 | sum3 >> 2);
            decoded[decoded.length - 1] = (byte)(sum3 << 6 | sum4);
        }
        
        return decoded;
    }
    
    /**
     * Decodes BASE64 codes to String.
     * 
     * @param base64 String to decode.
     * @return String expressing charset of decoded BASE64.
     */
    public static String decodeToString(String base64, String codingFormat)
    {
        // A null charset, or one the platform does not support, falls back to the default charset,
        // so this never throws UnsupportedEncodingException.
        if (codingFormat == null)
        {
            return new String(decode(base64));
        }
        
        try
        {
            return new String(decode(base64), codingFormat);
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(decode(base64));
        }
    }
    
    /**
     * Decodes BASE64 codes to String.
     * 
     * @param nums byte array to decode.
     * @return String expressing charset of decoded BASE64.
     */
    public static String decodeToString(byte[] nums, String codingFormat)
    {
        // Same charset fallback as the String overload.
        if (codingFormat == null)
        {
            return new String(decode(nums));
        }
        
        try
        {
            return new String(decode(nums), codingFormat);
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(decode(nums));
        }
    }
}
