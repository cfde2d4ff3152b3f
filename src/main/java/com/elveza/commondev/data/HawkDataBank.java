/*
 * Stores every value as one preferences string made of the value's class name, a separator and its
 * Gson JSON; get splits that string, loads the named class and parses the JSON back into it,
 * falling back to the default when the key is missing or either step fails.
 */
package com.elveza.commondev.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key-value store in the manner of Hawk: each value is kept as its class name and its JSON, so
 * get hands back the type that was put.
 */
public class HawkDataBank extends DataStore {
    private static final String PREF_NAME = "tuya_pref";
    private static final String SEPARATOR = "@";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public HawkDataBank(Context ctx) {
        super(ctx);
        preferences = ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        // Class names contain no '@', so the first one ends the name even when the JSON holds
        // more; with none, substring throws and the default is returned.
        int index = stored.indexOf(SEPARATOR);
        try {
            return (T) gson.fromJson(stored.substring(index + 1), Class.forName(stored.substring(0, index)));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public <T> boolean put(String key, T obj) {
        if (obj == null) {
            return delete(key);
        }
        // For example put("n", 3) writes "java.lang.Integer@3"; commit writes synchronously and
        // reports whether it succeeded.
        return preferences.edit().putString(key, obj.getClass().getName() + SEPARATOR + gson.toJson(obj)).commit();
    }

    @Override
    public boolean delete(String key) {
        return preferences.edit().remove(key).commit();
    }

    @Override
    public boolean deleteAll() {
        return preferences.edit().clear().commit();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public long count() {
        return preferences.getAll().size();
    }
}
