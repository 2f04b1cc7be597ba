package com.pelnenix.bearing.game.model;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {

	/**
	 * The game needs uid and name. A missing key throws JSONException.
	 */
	public static ContentValues parse(JSONObject game) throws JSONException {
		ContentValues values = new ContentValues(2);
		values.put("uid", game.getString("uid"));
		values.put("name", game.getString("name"));

		return values;
	}

}
