/*
 * Feeds ExpandableAchievementsAdapter cursors from GameContentProvider, then inflates group and
 * child rows. It checks names, position order, points, progress text, and which of the checkmark,
 * star and arrow views show. The second test calls AchievementRule.loadForAchievementsList
 * directly on hand-built MatrixCursors. It covers a rule with no actions and a repeated load over
 * the same cursors.
 */
package com.pelnenix.bearing.game.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.appWNjEsMlUXx.R;
import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.AchievementRule;
import com.pelnenix.bearing.game.model.json.GameJSON;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableAchievementsAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * One adapter per test instance; each load() swaps in new cursors, so rows inflated afterwards
     * reflect the tables at that moment.
     */
    private final ExpandableAchievementsAdapter adapter = new ExpandableAchievementsAdapter(context);
    private final FrameLayout parent = new FrameLayout(context);

    /** Hands the adapter new cursors, as MyProgressActivity does. */
    private void load() {
        adapter.setCategoriesCursor(resolver.query(GameContentProvider.getUri("categories"), null, null, null, "position"));
        adapter.setAchievementsCursor(resolver.query(GameContentProvider.getUri("achievements"), null, null, null, "position"));
        adapter.setRuleActionsCursor(resolver.query(GameContentProvider.getUri("rule_actions"), null, null, null, null));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void assertArrow(int expected, View row) {
        // Drawables loaded from the same resource share one ConstantState, so comparing the states
        // shows which arrow the row displays.
        assertSame(context.getDrawable(expected).getConstantState(),
                ((ImageView) row.findViewById(R.id.my_progress_category_indicator)).getDrawable().getConstantState());
    }

    @Test
    public void listsStoredCategoriesWithTheirAchievementsAndCompletion() throws JSONException {
        Locale.setDefault(Locale.US);
        // Book worm is listed first but has position 2, and Lost points at a category "gone" that
        // isn't stored. read has two actions needing 1 and 2 times, so 3 in all.
        new GameJSON(new JSONObject("{'game': {'uid': 'g', 'name': 'Game',"
                + " 'categories': [{'uid': 'book-worm', 'name': 'Book worm', 'position': 2},"
                + " {'uid': 'starter', 'name': 'Starter', 'position': 1}], 'achievements': ["
                + " {'uid': 'read', 'category_uid': 'book-worm', 'name': 'Read', 'completion_title': 'T',"
                + " 'completion_text': 'X', 'points': 2000, 'position': 1},"
                + " {'uid': 'lost', 'category_uid': 'gone', 'name': 'Lost', 'completion_title': 'T',"
                + " 'completion_text': 'X', 'points': 5, 'position': 1}],"
                + " 'rule_actions': [{'achievement_uid': 'read', 'trigger_name': 'open', 'times': 1},"
                + " {'achievement_uid': 'read', 'trigger_name': 'read', 'times': 2}]}}")).save(resolver);
        load();

        // Groups come in position order, so group 0 is Starter; the isExpanded argument picks the
        // arrow: collapsed for false, expanded for true.
        View starter = adapter.getGroupView(0, false, null, parent);
        View bookWorm = adapter.getGroupView(1, true, null, parent);
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Starter", text(starter, R.id.my_progress_category_name));
        assertFalse(visible(starter, R.id.my_progress_category_checkmark));
        assertEquals("Book worm", text(bookWorm, R.id.my_progress_category_name));
        assertTrue(visible(bookWorm, R.id.my_progress_category_checkmark));
        assertArrow(R.drawable.arrow_collapsed, starter);
        assertArrow(R.drawable.arrow_expanded, bookWorm);

        // The achievement of a category that isn't stored shows nowhere.
        assertEquals(0, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        View read = adapter.getChildView(1, 0, true, null, parent);
        // Both actions have progress 0, so 0 + 0 done out of 1 + 2 needed gives "0/3", and the
        // open rule shows its points and star.
        assertEquals("0/3", text(read, R.id.my_progress_achievement_completion_status));
        assertEquals("Read", text(read, R.id.my_progress_achievement_name));
        assertEquals("+2,000", text(read, R.id.my_progress_achievement_points));
        assertTrue(visible(read, R.id.my_progress_achievement_star));
        assertFalse(visible(read, R.id.my_progress_achievement_checkmark));

        ContentValues progress = new ContentValues();
        progress.put("progress", 2);
        // Progress 2 on both actions counts min(2, 1) + min(2, 2) = 3 against 3 needed, which
        // completes the rule.
        resolver.update(GameContentProvider.getUri("rule_actions"), progress, "achievement_uid = ?", new String[] {"read"});
        // load() runs again because the adapter sees stored progress only through the cursors it
        // is handed.
        load();
        // Passing the earlier row as convertView checks that a reused row gets updated: points and
        // star hidden, checkmark shown.
        read = adapter.getChildView(1, 0, true, read, parent);

        assertEquals("3/3", text(read, R.id.my_progress_achievement_completion_status));
        assertFalse(visible(read, R.id.my_progress_achievement_points));
        assertFalse(visible(read, R.id.my_progress_achievement_star));
        assertTrue(visible(read, R.id.my_progress_achievement_checkmark));
    }

    @Test
    public void aRuleWithoutActionsIsOpenAndEveryLoadReadsFromTheFirstRow() {
        // Only the columns loadForAchievementsList reads, with both achievements in one category,
        // c.
        MatrixCursor achievements = new MatrixCursor(new String[] {"uid", "category_uid", "name", "points"});
        achievements.addRow(new Object[] {"partial", "c", "Partial", 1});
        achievements.addRow(new Object[] {"none", "c", "No actions", 1});
        MatrixCursor ruleActions = new MatrixCursor(new String[] {"achievement_uid", "times", "progress"});
        ruleActions.addRow(new Object[] {"partial", 3, 1});
        // This action's achievement_uid matches no achievement row, so it is skipped.
        ruleActions.addRow(new Object[] {"other", 4, 4});

        // The first call leaves both cursors past their last row; the second must move back to the
        // first row to build the same rules.
        AchievementRule.loadForAchievementsList(achievements, ruleActions);
        List<AchievementRule> rules = AchievementRule.loadForAchievementsList(achievements, ruleActions).get("c");

        assertEquals("1/3", rules.get(0).getDisplayableProgress());
        // With no actions, 0 done out of 0 needed; isCompleted still returns false because it also
        // needs at least one rule action.
        assertEquals("0/0", rules.get(1).getDisplayableProgress());
        assertFalse(rules.get(1).isCompleted());
    }
}
