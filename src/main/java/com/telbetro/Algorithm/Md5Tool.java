/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 uppercase hex characters, or null if
 * MD5 or UTF-8 is unavailable.
 */
package com.telbetro.Algorithm;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {
    public static String MD5(String s) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            byte[] md = mdTemp.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {//循环每个字节 将计算结果转化为正整数;
                // Setting bit 8 forces three hex digits so that substring(1, 3) keeps a leading
                // zero: 0x0A becomes 10a, then 0a.
                int digital = b & 0XFF;
                //转化为两位16进制
                sb.append(Integer.toHexString(digital | 0X100).substring(1, 3));
            }
            //转化结果中的字母为大写
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
