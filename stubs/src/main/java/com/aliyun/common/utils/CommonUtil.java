package com.aliyun.common.utils;

import android.os.Environment;

/**
 * Stand-in for the Aliyun short video SDK's CommonUtil.
 */
public class CommonUtil {

    /** Free bytes on external storage. */
    public static long SDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
