/*
 * Stores and reads simple values in the private preferences file "pet_sp" under the application
 * context. setParam and getParam choose the typed SharedPreferences call from the runtime class
 * name of the value or default, covering String, Integer, Boolean, Float and Long. The clear
 * methods remove chosen keys or everything in the file. Every write goes through apply, which
 * falls back to a blocking commit if apply throws.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landerex.moodiary.MyApplication;

/**
 * @description: sharedpreference工具类
 */
public class SharedPreferenceUtil {

    //SharedPreferences文件名字
    private static String SP_NAME = "pet_sp";

    //提交修改,apply失败时改用commit
    private static void apply(SharedPreferences.Editor editor) {
        try {
            editor.apply();
        } catch (Exception e) {
            editor.commit();
        }
    }

    //获取SP实例
    private static SharedPreferences getSharedPreference() {
        Context context = MyApplication.getContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //保存参数到SP中
    public static void setParam(String key, Object value) {
        if (value == null)
            return;

        SharedPreferences.Editor editor = getSharedPreference().edit();
        // Any other type, such as Double, matches no case, so an empty edit is applied and nothing
        // is stored; a null value returns before any edit.
        switch (value.getClass().getSimpleName()) {//按值的类型选择存储方式
            case "String":
                editor.putString(key, ((String) value));
                break;

            case "Integer":
                editor.putInt(key, ((Integer) value));
                break;

            case "Boolean":
                editor.putBoolean(key, ((Boolean) value));
                break;

            case "Float":
                editor.putFloat(key, ((Float) value));
                break;

            case "Long":
                editor.putLong(key, ((Long) value));
                break;
        }

        apply(editor);
    }

    public static Object getParam(String key, Object defaultValue) {
        if (defaultValue == null)
            return null;

        Object result = null;
        SharedPreferences sp = getSharedPreference();
        // The default's type picks the getter, so reading a key stored as another type throws
        // ClassCastException; an unsupported default type returns null.
        switch (defaultValue.getClass().getSimpleName()) {//按默认值的类型读取
            case "String":
                result = sp.getString(key, ((String) defaultValue));
                break;

            case "Integer":
                result = sp.getInt(key, ((Integer) defaultValue));
                break;

            case "Boolean":
                result = sp.getBoolean(key, ((Boolean) defaultValue));
                break;

            case "Float":
                result = sp.getFloat(key, ((Float) defaultValue));
                break;

            case "Long":
                result = sp.getLong(key, ((Long) defaultValue));
                break;
        }
        return result;
    }

    //根据key移除SP中存储的键值对
    public static void clear(String[] keys) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // With a null or empty array the editor is dropped without being applied, so nothing
        // changes.
        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                editor.remove(keys[i]);
            }

            apply(editor);
        }

    }

    //清空当前SP中的所有键值对
    public static void clear() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.clear();
        apply(editor);
    }

}
