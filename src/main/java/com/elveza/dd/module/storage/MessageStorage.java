package com.elveza.dd.module.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息存储
 */
public class MessageStorage {

    /**
     * All message data lives in one private prefs file, keyed by each class's simple name, so
     * classes sharing a simple name share entries.
     */
    private static final SharedPreferences prefs = TuYaApp.getInstance().getSharedPreferences("msg_storage", Context.MODE_PRIVATE);

    /**
     * Holds the same list instance that getMessages returns, so changes callers make to that list
     * change the cache.
     */
    private static final ArrayMap<Class, List> cacheByClass = new ArrayMap<>(1);

    public static void addMessage(Object message) {
        Class clazz = message.getClass();
        // This is the cached list itself, so inserting at index 0 updates the cache in place and
        // keeps the newest message first.
        final List list = getMessages(clazz);
        list.add(0, message);
        setUnreadCount(clazz, getUnreadCount(clazz) + 1);
        // 最多存1000条
        if (list.size() > 1000) {
            // Stored lists are capped at 1000, so one add overshoots by at most one and one
            // removal of the oldest is enough.
            list.remove(list.size() - 1);
        }

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                saveMessages(clazz, list);
            }
        }).subscribeOn(Schedulers.single()).subscribe();
    }

    /**
     * Trims a copy so the caller's list keeps its size; the cache then holds that copy, or the
     * caller's own list if no trim was needed.
     */
    public static void saveMessages(Class clazz, List list) {
        if (list.size() > 1000) {
            list = new ArrayList<>(list);
            while (list.size() > 1000) {
                list.remove(list.size() - 1);
            }
        }
        storeJson(clazz, JsonUtils.toJson(list));
        cacheByClass.put(clazz, list);
    }

    public static <T> List<T> getMessages(Class<T> clazz) {
        List list = cacheByClass.get(clazz);
        if (list == null) {
            //noinspection unchecked
            list = JsonUtils.fromJsonList(loadJson(clazz), clazz);
            if (list == null) {
                list = new ArrayList(1);
            }
            cacheByClass.put(clazz, list);
        }
        //noinspection unchecked
        return list;
    }

    public static int getUnreadCount(Class clazz) {
        return prefs.getInt(clazz.getSimpleName() + "UnreadCount", 0);
    }

    public static void setUnreadCount(Class clazz, int count) {
        // Negative counts are stored as 0.
        if (count < 0 ) count = 0;
        prefs.edit().putInt(clazz.getSimpleName() + "UnreadCount", count).apply();
    }

    private static String loadJson(Class clazz) {
        return prefs.getString(clazz.getSimpleName(), null);
    }

    private static void storeJson(Class clazz, String json) {
        prefs.edit().putString(clazz.getSimpleName(), json).apply();
    }

}
