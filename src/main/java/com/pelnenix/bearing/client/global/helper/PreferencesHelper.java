package com.pelnenix.bearing.client.global.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. BearingApplication hands it its context as the process starts.
 */
public class PreferencesHelper {

    public static final String HAS_USER_BEEN_SHOWN_ACHIEVEMENT = "has_user_been_shown_achievement";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("bearing", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static void setBooleanUserOneTimePreferenceForEvent(long eventOid, String key, boolean value) {
        preferences.edit().putBoolean(eventOid + "_" + key, value).apply();
    }

    /**
     * One entry per event and key, false until set.
     */
    public static boolean getBooleanUserOneTimePreferenceForEvent(long eventOid, String key) {
        return preferences.getBoolean(eventOid + "_" + key, false);
    }

}
