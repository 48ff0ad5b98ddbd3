package com.veltafen.api;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of one api call, on the main looper: onBeforeExcute when the call starts, then
 * onExcuteSuccess with the envelope's data read as T (JSONObject, JSONArray and String are given
 * as they are, any other type is read by Gson) or onExcuteFail with its status and msg, then
 * onAfterExcute. T comes from the subclass's declaration (new Callback<UserEntity>() {...}).
 */
public abstract class Callback<T> {
    protected void onBeforeExcute() {
    }

    protected void onAfterExcute() {
    }

    protected abstract void onExcuteSuccess(T result);

    protected void onExcuteFail(int status, String msg) {
    }

    /**
     * onAfterExcute runs even when parsing or onExcuteSuccess throws; the exception still escapes
     * to the main looper.
     */
    final void answer(boolean ok, int status, String msg, Object data) {
        try {
            if (ok) {
                onExcuteSuccess(Callback.<T>parse(data, resultType()));
            } else {
                onExcuteFail(status, msg);
            }
        } finally {
            onAfterExcute();
        }
    }

    /**
     * Walks up to the first class declared as extending Callback<X>. Example: class A extends
     * Callback<UserEntity> gives UserEntity. A raw subclass gives Object, so data is passed
     * unchanged.
     */
    private Type resultType() {
        for (Class<?> c = getClass(); c != Callback.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType
                    && ((ParameterizedType) c.getGenericSuperclass()).getRawType() == Callback.class) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    static <R> R parse(Object data, Type type) {
        // Missing or JSON null data reaches onExcuteSuccess as null, even for list types.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            return (R) data;
        }
        if (type == String.class) {
            return (R) data.toString();
        }
        // Gson reads data's JSON text; a shape that doesn't fit the type throws
        // JsonSyntaxException out of answer.
        return new Gson().fromJson(data.toString(), type);
    }
}
