/*
 * Lazily builds one process-wide DataBank with double-checked locking on a volatile field. The
 * dbType argument is never consulted, so every call returns the same HawkDataBank, built from the
 * first caller's Context.
 */
package com.elveza.commondev.data;

import android.content.Context;

public class DataBankFactory {
    public static final int HAWK        = 0;    // 基于nosql的hawk

    private static volatile DataBank mDataBank = null;

    public static DataBank get(Context context, int dbType) {
        if (mDataBank == null) {
            synchronized (DataBankFactory.class) {
                if (mDataBank == null) {
                    mDataBank = new HawkDataBank(context); 
                }
            }
        }
        return mDataBank;
    }
    
    public static DataBank get(Context context) {
        return get(context, HAWK);
    }
}
