/*
 * Writes a downloaded game definition into the game content provider. The game_info row is
 * replaced whenever a game object exists. The achievements, categories and rule_actions tables are
 * each cleared and bulk-inserted only when their own array is present, so an absent array leaves
 * that table's old rows in place.
 */
package com.pelnenix.bearing.game.model.json;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.pelnenix.bearing.game.content.GameContentProvider;
import com.pelnenix.bearing.game.model.Achievement;
import com.pelnenix.bearing.game.model.Category;
import com.pelnenix.bearing.game.model.GameInfo;
import com.pelnenix.bearing.game.model.RuleAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJSON {

	private JSONObject json;

	public GameJSON(JSONObject json) {
		this.json = json;
	}

	/**
	 * A null resolver makes this call do nothing rather than fail.
	 */
	public void save(ContentResolver resolver) throws JSONException {
		if (resolver != null) {
			saveGameInfo(resolver);
		}
	}

	/**
	 * Save the game info, then replace the stored achievements, categories
	 * and rule actions with those present in the JSON.
	 */
	private void saveGameInfo(ContentResolver resolver) throws JSONException {
		// Without a top-level game object, nothing is deleted or written.
		if (this.json.has("game")) {
			JSONObject game = this.json.getJSONObject("game");
			ContentValues info = GameInfo.parse(game);
			resolver.delete(GameContentProvider.getUri("game_info"), null, null);
			resolver.insert(GameContentProvider.getUri("game_info"), info);

			if (game.has("achievements")) {
				JSONArray achievements = game.getJSONArray("achievements");
				// Parsing runs before the delete, so a JSONException here leaves this table's rows
				// untouched, although tables already written earlier in this method stay replaced.
				ContentValues[] achievementValues = Achievement.parse(achievements);
				resolver.delete(GameContentProvider.getUri("achievements"), null, null);
				resolver.bulkInsert(GameContentProvider.getUri("achievements"), achievementValues);
			}

			if (game.has("categories")) {
				JSONArray categories = game.getJSONArray("categories");
				ContentValues[] categoryValues = Category.parse(categories);
				resolver.delete(GameContentProvider.getUri("categories"), null, null);
				resolver.bulkInsert(GameContentProvider.getUri("categories"), categoryValues);
			}

			if (game.has("rule_actions")) {
				JSONArray ruleActions = game.getJSONArray("rule_actions");
				ContentValues[] ruleActionValues = RuleAction.parse(ruleActions);
				resolver.delete(GameContentProvider.getUri("rule_actions"), null, null);
				resolver.bulkInsert(GameContentProvider.getUri("rule_actions"), ruleActionValues);
			}
		}
	}

}
