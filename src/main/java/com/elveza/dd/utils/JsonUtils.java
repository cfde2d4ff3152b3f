/*
 * Wraps one shared Gson instance so parse and serialize failures are printed instead of thrown:
 * objects fall back to a no-arg instance, lists to an empty list, and JSON text to an empty
 * string.
 */
package com.elveza.dd.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // Needs an accessible no-arg constructor; if that fails too, null is returned.
                result = clazz.newInstance();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> clazz) { return parseObject(json, clazz); }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) { return parseList(json, clazz); }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> result;
        try {
            // A ParameterizedType for List of clazz makes Gson build elements of clazz; the raw
            // List type alone would yield generic maps.
            result = gson.fromJson(json, new ListTypeImpl(List.class, clazz));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new ArrayList<>(0);
        }
        return result;
    }

    public static String toJson(Object data) {
        String jsonStr = "";
        try {
            jsonStr = gson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Minimal ParameterizedType with one type argument; the owner type is null because List is a
     * top-level type.
     */
    private static class ListTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ListTypeImpl(Class raw, Type args) {
            this.raw = raw;
            this.args = new Type[]{args};

        }

        public Type[] getActualTypeArguments() {
            return this.args;
        }

        public Type getRawType() {
            return this.raw;
        }

        public Type getOwnerType() {
            return null;
        }
    }
}
