package com.pelnenix.bearing.game.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;

import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lightweight model class representing a game achievement, holding the data needed for the
 * popup achievement view. Parcelable so it can be passed around and restored.
 */
public class Achievement implements Parcelable {
    private String title;
    private int points;
    private String tip;

    public Achievement() {
        // Sample data
        this("You made it! Welcome!", 2000,
                "First things first: Check out the schedule to plan your agenda.");
    }

    public Achievement(String title, int points, String tip) {
        this.title = title;
        this.points = points;
        this.tip = tip;
    }

    /**
     * Reads fields in the order writeToParcel writes them (title, points, tip); changing one order
     * without the other swaps or corrupts fields.
     */
    private Achievement(Parcel parcel) {
        this(parcel.readString(), parcel.readInt(), parcel.readString());
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses the default locale's grouping, so 2000 becomes "+2,000" in an English locale.
     */
    public String getDisplayPoints() {
        return "+" + NumberFormat.getInstance().format(points);
    }

    public String getTip() {
        return tip;
    }

    /**
     * Records, per selected event, whether the user has been shown an achievement popup.
     * @param hasBeenShown true if the popup achievement has been shown, false otherwise
     */
    public void setShown(boolean hasBeenShown) {
        // Both branches write the same key for the currently selected event, so the flag is per
        // event, and changing the selected event changes what hasBeenShown reads.
        if (hasBeenShown) {
            PreferencesHelper.setBooleanUserOneTimePreferenceForEvent(
                    Event.getSelectedEventOid(),
                    PreferencesHelper.HAS_USER_BEEN_SHOWN_ACHIEVEMENT,
                    true);
        } else {
            PreferencesHelper.setBooleanUserOneTimePreferenceForEvent(
                    Event.getSelectedEventOid(),
                    PreferencesHelper.HAS_USER_BEEN_SHOWN_ACHIEVEMENT,
                    false);
        }
    }

    public boolean hasBeenShown() {
        return PreferencesHelper.getBooleanUserOneTimePreferenceForEvent(
                Event.getSelectedEventOid(),
                PreferencesHelper.HAS_USER_BEEN_SHOWN_ACHIEVEMENT);
    }

    /**
     * Calculate how long this achievement should reasonably be displayed to the user. Floor of 3
     * seconds and a "rate" of .07 seconds per character.
     *
     * @return time to display in milliseconds
     */
    public long getDisplayTime() {
        // The length covers the title, the formatted points and the tip. 60 characters give 60 *
        // 0.07 * 1000 = 4200 ms. Anything under 43 characters falls to the 3000 ms floor.
        return Math.max(3000, (long) ((getTitle() + getDisplayPoints() + getTip()).length() * .07F * 1000));
    }

    /**
     * Every element must carry all seven keys, with points and position as integers. A missing key
     * throws JSONException before anything is returned. An empty array gives an empty result.
     */
    public static ContentValues[] parse(JSONArray json) throws JSONException {
        ContentValues[] achievements = new ContentValues[json.length()];

        for (int i = 0; i < json.length(); i++) {
            JSONObject achievement = json.getJSONObject(i);
            achievements[i] = new ContentValues(7);

            achievements[i].put("uid", achievement.getString("uid"));
            achievements[i].put("category_uid", achievement.getString("category_uid"));
            achievements[i].put("name", achievement.getString("name"));
            achievements[i].put("completion_title", achievement.getString("completion_title"));
            achievements[i].put("completion_text", achievement.getString("completion_text"));
            achievements[i].put("points", achievement.getInt("points"));
            achievements[i].put("position", achievement.getInt("position"));
        }

        return achievements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        parcel.writeString(this.title);
        parcel.writeInt(this.points);
        parcel.writeString(this.tip);
    }

    public static final Parcelable.Creator<Achievement> CREATOR = new Parcelable.Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel source) {
            return new Achievement(source);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
}
