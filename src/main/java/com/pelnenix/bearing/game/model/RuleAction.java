/*
 * Maps a JSON array of rule actions to ContentValues rows in array order, each holding an
 * achievement uid, a trigger name and a times count; a missing key or a non-object element throws
 * JSONException.
 */
package com.pelnenix.bearing.game.model;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleAction {

    public static ContentValues[] parse(JSONArray ruleActions) throws JSONException {
    	ContentValues[] values = new ContentValues[ruleActions.length()];

		for(int index = 0; index < ruleActions.length(); index++) {
			JSONObject ruleAction = ruleActions.getJSONObject(index);
			
			values[index] = new ContentValues(3);
			values[index].put("achievement_uid", ruleAction.getString("achievement_uid"));
			values[index].put("trigger_name", ruleAction.getString("trigger_name"));
			values[index].put("times", ruleAction.getInt("times"));
		}

		return values;
    	
    }

}
