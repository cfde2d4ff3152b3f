/*
 * Computes MD5 digests as 32-character lowercase hex strings, from a string's bytes, a stream, or
 * a file.
 */
package com.elveza.commondev.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String charSequence) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // getBytes uses the platform default charset, so non-ASCII text hashes according to it.
        byte[] bytes = md.digest(charSequence.getBytes());
        BigInteger bigInteger = new BigInteger(1, bytes);
        // BigInteger drops leading zero digits, e.g. a digest starting with byte 0x0a prints 31
        // digits until padded.
        String str = bigInteger.toString(16);
        // pad with leading zeros up to 32 hex digits
        while (str.length() < 32) {
            str = "0" + str;
        }
        return str;
    }

    public static String md5(InputStream inputStream) throws NoSuchAlgorithmException, IOException {
        StringBuffer stringBuffer = new StringBuffer();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bytes = new byte[1024];
        int length = 0;
        // Reads to the end of the stream in 1024-byte chunks; the caller keeps ownership and
        // closes the stream.
        while ((length=inputStream.read(bytes))!=-1){
            md5.update(bytes,0,length);
        }
        byte[] b = md5.digest();
        for (length = 0; length < b.length; length++) {
            // Adding 256 forces three hex digits, e.g. 0x05 becomes 105, and dropping the first
            // keeps two.
            stringBuffer.append(Integer.toString((b[length]&0xff)+256,16).substring(1));
        }
        return stringBuffer.toString();
    }

    public static String md5(File file) throws NoSuchAlgorithmException, IOException {
        InputStream inputStream = new FileInputStream(file);
        try {
            return md5(inputStream);
        } finally {
            inputStream.close();
        }
    }
}
