package com.pelnenix.bearing.client.model;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

/**
 * The selected event's oid, kept in the app's preferences; 0 until an event is selected.
 */
public class Event {

    private static final String SELECTED_EVENT_OID = "selected_event_oid";

    public static long getSelectedEventOid() {
        return PreferencesHelper.getPreferences().getLong(SELECTED_EVENT_OID, 0);
    }

    public static void setSelectedEventOid(long eventOid) {
        PreferencesHelper.getPreferences().edit().putLong(SELECTED_EVENT_OID, eventOid).apply();
    }

}
