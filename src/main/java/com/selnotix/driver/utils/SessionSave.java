/*
 * Static helpers over three private SharedPreferences files: "KEY" for strings, "KEY_FLOAT" for
 * floats, and "DIS" holding a single "DISTANCE" float. Each write uses commit, which blocks until
 * the value is on disk, and the timer services call it from their main-thread ticks. Reads return
 * "" or 0f when a key is missing.
 */
package com.selnotix.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionSave {

    public static void saveSession(String key, String value, Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("KEY", Activity.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }

    public static String getSession(String key, Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("KEY", Activity.MODE_PRIVATE);
        // Missing keys come back as "", so callers check the length before parsing, as
        // WaitingTimerRun does.
        String value = sp.getString(key, "");
        return value;

    }

    /**
     * Clears only the "KEY" file; float values and the distance survive.
     */
    public static void clearSession(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("KEY", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The boxed Float is unboxed for putFloat, so passing null throws NullPointerException.
     */
    public static void saveSessionFloat(String key, Float value, Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("KEY_FLOAT", Activity.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putFloat(key, value);
        et.commit();
    }

    public static float getSessionFloat(String key, Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("KEY_FLOAT", Activity.MODE_PRIVATE);
        float value = sp.getFloat(key, 0f);
        return value;

    }

    /**
     * Overwrites the one stored distance; a null distance throws NullPointerException on unboxing.
     */
    public static void setDistance(Float distance,Context con)
    {
        SharedPreferences preferences=con.getSharedPreferences("DIS",Activity.MODE_PRIVATE);
        SharedPreferences.Editor edtor=preferences.edit();
        edtor.putFloat("DISTANCE",distance);
        edtor.commit();
    }
    public static float getDistance(Context con)
    {
        SharedPreferences preferences=con.getSharedPreferences("DIS",Activity.MODE_PRIVATE);
        return  preferences.getFloat("DISTANCE", 0f);
    }
}
