/*
 * Shows the stored game's categories as expandable groups of achievements with their progress. It
 * imports the bundled game.json asset into GameContentProvider only when the game_info table is
 * empty. The list and adapter are set up first, then the import runs. Only after that are the
 * three cursors handed to the adapter, so on a first start they already see the imported rows.
 */
package com.pelnenix.bearing.game;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.json.GameJSON;
import com.pelnenix.bearing.game.widget.ExpandableAchievementsAdapter;

import java.io.IOException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the stored categories with their achievements and progress.
 */
public class MyProgressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExpandableAchievementsAdapter adapter = new ExpandableAchievementsAdapter(this);
        ExpandableListView list = new ExpandableListView(this);
        list.setGroupIndicator(null); // the adapter draws its own
        list.setAdapter(adapter);
        setContentView(list);

        ContentResolver resolver = getContentResolver();
        Cursor gameInfo = resolver.query(GameContentProvider.getUri("game_info"), null, null, null, null);

        // Only a first start stores the shipped game, so stored progress is kept.
        if (gameInfo.getCount() == 0) {
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // asset as one string.
                Scanner scanner = new Scanner(getAssets().open("game.json"), "UTF-8").useDelimiter("\\A");
                new GameJSON(new JSONObject(scanner.next())).save(resolver);
                scanner.close();
            } catch (IOException | JSONException e) {
                // A missing or malformed asset ends onCreate with this exception instead of
                // showing an empty list.
                throw new IllegalStateException("The shipped game.json can't be stored", e);
            }
        }
        gameInfo.close();

        adapter.setCategoriesCursor(resolver.query(GameContentProvider.getUri("categories"),
                null, null, null, "position"));
        adapter.setAchievementsCursor(resolver.query(GameContentProvider.getUri("achievements"),
                null, null, null, "position"));
        adapter.setRuleActionsCursor(resolver.query(GameContentProvider.getUri("rule_actions"),
                null, null, null, null));
    }

}
