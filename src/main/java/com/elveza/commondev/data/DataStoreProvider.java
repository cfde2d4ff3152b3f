package com.elveza.commondev.data;

import android.content.Context;

/**
 * The one DataStore of the app, the same object DataBankFactory hands out.
 */
public class DataStoreProvider {

    public static DataStore get(Context context) {
        return (DataStore) DataBankFactory.get(context);
    }

    public static DataStore getInstance(Context context) {
        return get(context);
    }

    public static DataStore getDataStore(Context context) {
        return get(context);
    }

    public static DataStore getStore(Context context) {
        return get(context);
    }
}
