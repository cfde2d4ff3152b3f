/*
 * Accepts exactly eleven ASCII digits and nothing else; null or empty input returns false before
 * matching.
 */
package com.elveza.commondev.utils;

import android.text.TextUtils;

public class PhoneNumberValidator {

    public static boolean isValid(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        return phoneNumber.matches("^[0-9]{11,11}$");
    }
}
