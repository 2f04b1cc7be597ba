/*
 * Checks the popup data a default Achievement gives and that it survives a Parcel round trip. Also
 * checks how the display time is derived and that the shown flag is kept separately for each
 * selected event.
 */
package com.pelnenix.bearing.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.pelnenix.bearing.client.model.Event;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    @Test
    public void popupDataGivesPointsAndDisplayTimeAndSurvivesAParcel() {
        // The US locale makes the grouping separator a comma, as the "+2,000" strings expect.
        Locale.setDefault(Locale.US);
        Achievement achievement = new Achievement();
        assertEquals("+2,000", achievement.getDisplayPoints());

        Parcel parcel = Parcel.obtain();
        achievement.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first written value.
        parcel.setDataPosition(0);
        Achievement copy = Achievement.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("You made it! Welcome!", copy.getTitle());
        assertEquals("+2,000", copy.getDisplayPoints());
        assertEquals("First things first: Check out the schedule to plan your agenda.", copy.getTip());

        // A three second floor, then 70 ms a character: "T" + "+1" + 39 characters is 42, under
        // the floor; "T" + "+1,000" + 93 is 100.
        assertEquals(3000, new Achievement("T", 1, "012345678901234567890123456789012345678").getDisplayTime());
        // 100 characters at 70 ms each gives 7000, above the floor; the first case's 42 characters
        // give 2940, so the 3000 floor wins there.
        assertEquals(7000, new Achievement("T", 1000, String.format("%093d", 0)).getDisplayTime());
    }

    @Test
    public void shownIsRecordedPerSelectedEvent() {
        Achievement achievement = new Achievement();

        // Robolectric starts the app's Application, which gives PreferencesHelper its context
        // before Event stores the oid.
        Event.setSelectedEventOid(1);
        assertFalse(achievement.hasBeenShown());
        achievement.setShown(true);
        assertTrue(achievement.hasBeenShown());

        Event.setSelectedEventOid(2);
        // Event 2 reads false while event 1's flag is true, and switching back to event 1 finds
        // that flag again.
        assertFalse(achievement.hasBeenShown());

        Event.setSelectedEventOid(1);
        assertTrue(achievement.hasBeenShown());
        achievement.setShown(false);
        assertFalse(achievement.hasBeenShown());
    }
}
