/*
 * Static wrapper over one private SharedPreferences file named "com.app.prm". Keys in use in these
 * files include "ISCHECKFORLOGIN" and "NETBALANCE".
 */
package com.app.prm.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (login flag, net balance, notice text, game code) in one preference file.
 */
public class PreferencesManager {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.app.prm", Context.MODE_PRIVATE);
    }

    public static boolean getPreferenceBooleanByKey(Context context, String key) {
        // A key never written reads as false, so a fresh install counts as not logged in.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPreferenceBooleanByKey(Context context, String key, boolean value) {
        // apply() writes to disk in the background; later reads in the same process see the new
        // value at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPreferenceByKey(Context context, String key) {
        // A missing string reads as "".
        return getPreferences(context).getString(key, "");
    }

    public static void setPreferenceByKey(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
