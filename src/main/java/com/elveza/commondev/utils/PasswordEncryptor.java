/*
 * Returns the password passed through Md5Utils.md5.
 */
package com.elveza.commondev.utils;

/**
 * 密码发给服务器前统一做一次单向编码（md5的16进制串），同一密码总是得到同一结果
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        return Md5Utils.md5(password);
    }
}
