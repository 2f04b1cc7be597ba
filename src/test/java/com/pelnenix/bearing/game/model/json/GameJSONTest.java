/*
 * Saves game JSON through GameJSON into GameContentProvider, then reads each table back in rowid
 * order. The tests pin down which tables a save replaces: a present array replaces its table, an
 * absent key keeps it, and an empty array clears it. A section that throws leaves its own table
 * and all later ones untouched. The file also checks that every model parse rejects a missing key
 * and that the provider refuses tables outside its list.
 */
package com.pelnenix.bearing.game.model.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;

import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.Achievement;
import com.pelnenix.bearing.game.model.Category;
import com.pelnenix.bearing.game.model.GameInfo;
import com.pelnenix.bearing.game.model.RuleAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameJSONTest {

    /**
     * org.json parses these single-quoted strings. GAME_A has two categories and three
     * achievements, all in c1, with rule actions only for x1 and x3, so x2 has none.
     */
    private static final String GAME_A = "{'game': {'uid': 'a', 'name': 'A',"
            + " 'categories': [{'uid': 'c1', 'name': 'C', 'position': 1}, {'uid': 'c2', 'name': 'C', 'position': 2}],"
            + " 'achievements': [" + achievement("x1") + "," + achievement("x2") + "," + achievement("x3") + "],"
            + " 'rule_actions': [{'achievement_uid': 'x1', 'trigger_name': 't', 'times': 1},"
            + " {'achievement_uid': 'x3', 'trigger_name': 't', 'times': 3}]}}";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static String achievement(String uid) {
        return "{'uid': '" + uid + "', 'category_uid': 'c1', 'name': 'N', 'completion_title': 'T',"
                + " 'completion_text': 'X', 'points': 100, 'position': 1}";
    }

    private static void save(String json, ContentResolver resolver) throws JSONException {
        new GameJSON(new JSONObject(json)).save(resolver);
    }

    private List<String> rows(String table) {
        List<String> rows = new ArrayList<String>();
        // Column 0 is each table's first column: uid, or achievement_uid for rule_actions, so each
        // row is listed by that value.
        Cursor cursor = resolver.query(GameContentProvider.getUri(table), null, null, null, "rowid");
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }

    private void assertRows(String table, String... expected) {
        assertEquals(Arrays.asList(expected), rows(table));
    }

    @Test
    public void saveStoresTheGameThenAnotherReplacesIt() throws JSONException {
        save(GAME_A, resolver);
        assertRows("game_info", "a");
        assertRows("categories", "c1", "c2");
        assertRows("achievements", "x1", "x2", "x3");
        assertRows("rule_actions", "x1", "x3");

        save("{'game': {'uid': 'b', 'name': 'B', 'categories': [{'uid': 'c3', 'name': 'C', 'position': 1}],"
                + " 'achievements': [" + achievement("x4") + "],"
                + " 'rule_actions': [{'achievement_uid': 'x4', 'trigger_name': 't', 'times': 2}]}}", resolver);
        // Nothing from the first game is left in any table.
        assertRows("game_info", "b");
        assertRows("categories", "c3");
        assertRows("achievements", "x4");
        assertRows("rule_actions", "x4");
    }

    @Test
    public void absentKeysKeepRowsAndEmptyArraysClearThem() throws JSONException {
        save(GAME_A, resolver);
        // Only categories is given, as an empty array, so categories is cleared while achievements
        // and rule_actions keep GAME_A's rows.
        save("{'game': {'uid': 'b', 'name': 'B', 'categories': []}}", resolver);
        assertRows("game_info", "b");
        assertRows("categories");
        assertRows("achievements", "x1", "x2", "x3");
        assertRows("rule_actions", "x1", "x3");

        // Without a "game" object, or without a resolver, nothing changes.
        save("{}", resolver);
        save("{'game': {'uid': 'c', 'name': 'C', 'achievements': []}}", null);
        assertRows("game_info", "b");
        assertRows("achievements", "x1", "x2", "x3");
    }

    @Test
    public void aSectionThatFailsToParseKeepsItsRowsAndThoseAfterIt() throws JSONException {
        save(GAME_A, resolver);
        // The categories entry lacks position, so that parse throws. By then game_info and
        // achievements are already replaced. Categories and the later rule_actions keep GAME_A's
        // rows, even though an empty rule_actions array would otherwise have cleared them.
        assertThrows(JSONException.class, () -> save("{'game': {'uid': 'b', 'name': 'B',"
                + " 'achievements': [" + achievement("x4") + "], 'categories': [{'uid': 'c3', 'name': 'C'}],"
                + " 'rule_actions': []}}", resolver));
        assertRows("game_info", "b");
        assertRows("achievements", "x4");
        assertRows("categories", "c1", "c2");
        assertRows("rule_actions", "x1", "x3");
    }

    @Test
    public void everyParseThrowsOnAMissingKey() {
        // Each case drops one required key: name, name, completion_text and times.
        assertThrows(JSONException.class, () -> GameInfo.parse(new JSONObject("{'uid': 'a'}")));
        assertThrows(JSONException.class, () -> Category.parse(new JSONArray("[{'uid': 'c', 'position': 1}]")));
        assertThrows(JSONException.class, () -> Achievement.parse(new JSONArray("[{'uid': 'x2', 'category_uid': 'c1', 'name': 'N', 'completion_title': 'T', 'points': 1, 'position': 2}]")));
        assertThrows(JSONException.class, () -> RuleAction.parse(new JSONArray("[{'achievement_uid': 'x', 'trigger_name': 't'}]")));
    }

    @Test
    public void theProviderServesOnlyItsFourTables() {
        // sqlite_master exists in every SQLite database but is not among the provider's four
        // tables.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(GameContentProvider.getUri("sqlite_master"), null, null, null, null));
    }
}
