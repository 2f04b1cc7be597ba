/*
 * Starts MyProgressActivity under Robolectric with the shipped game.json and checks what its list
 * adapter holds. It also checks that a second start within one test leaves the stored progress
 * alone.
 */
package com.pelnenix.bearing.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.AchievementRule;
import com.pelnenix.bearing.game.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProgressActivityTest {

    private static ExpandableListAdapter start() {
        MyProgressActivity activity = Robolectric.buildActivity(MyProgressActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView makes the ExpandableListView the content frame's only child, so child 0
        // is the list.
        return ((ExpandableListView) content.getChildAt(0)).getExpandableListAdapter();
    }

    @Test
    public void startListsTheShippedGameByPosition() {
        ExpandableListAdapter list = start();

        assertEquals(3, list.getGroupCount());
        assertEquals("Getting started", ((Category) list.getGroup(0)).getName());
        assertEquals(2, list.getChildrenCount(0));
        assertEquals("Open the app", ((AchievementRule) list.getChild(0, 0)).getName());
        assertFalse(((AchievementRule) list.getChild(0, 0)).isCompleted());
    }

    @Test
    public void aLaterStartKeepsTheStoredProgress() {
        start();
        ContentValues progress = new ContentValues();
        progress.put("progress", 1);
        // Sets progress to 1 on every rule action of the welcome achievement.
        RuntimeEnvironment.getApplication().getContentResolver().update(
                GameContentProvider.getUri("rule_actions"), progress, "achievement_uid = ?", new String[] {"welcome"});

        // The second start finds game_info filled and skips the import. The assertion also needs
        // welcome to be the first achievement of the first category, with at least one action and
        // none needing more than one time, because progress counts at most each action's times.
        assertTrue(((AchievementRule) start().getChild(0, 0)).isCompleted());
    }
}
