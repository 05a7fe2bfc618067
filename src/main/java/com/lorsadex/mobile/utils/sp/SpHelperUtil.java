/*
 * Stores and reads values in the private "chitu_sdk" preferences file. put chooses the setter from
 * the value's runtime type and saves with apply, which writes in the background. get chooses the
 * getter from the default's type, so a key must be read with a default of the type it was stored
 * as.
 */
package com.lorsadex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file. Values are booleans, ints, longs or strings.
 */
public class SpHelperUtil {
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        sp = context.getSharedPreferences("chitu_sdk", Context.MODE_PRIVATE);
    }

    public static SpHelperUtil getInstance(Context context) {
        return new SpHelperUtil(context);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, and null is stored as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // A null default lands here and reads the key as a string.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
