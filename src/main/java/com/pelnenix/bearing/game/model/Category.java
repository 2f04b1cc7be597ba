/*
 * Converts category JSON into ContentValues rows of uid, name and position, and reads such rows
 * back from a Cursor into Category objects that each wrap one row and expose its uid and name.
 */
package com.pelnenix.bearing.game.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

	/**
	 * Each element must be an object holding uid, name and position, or getJSONObject, getString
	 * or getInt throws JSONException and no array is returned; an empty JSON array gives an empty
	 * result.
	 */
	public static ContentValues[] parse(JSONArray categories) throws JSONException {
		ContentValues[] values = new ContentValues[categories.length()];

		for(int index = 0; index < categories.length(); index++) {
			JSONObject category = categories.getJSONObject(index);
			
			values[index] = new ContentValues(3);
			values[index].put("uid", category.getString("uid"));
			values[index].put("name", category.getString("name"));
			values[index].put("position", category.getInt("position"));
		}

		return values;
	}

    public static List<Category> loadForAchievementsList(Cursor cursor) {
        List<Category> categories = new ArrayList<Category>(cursor.getCount());

        // moveToFirst returns false on an empty cursor, which yields an empty list; after the loop
        // the cursor sits past its last row, so a caller reading it again must move it back first.
        if(cursor.moveToFirst()) {
            do {
                ContentValues category = new ContentValues(3);

                DatabaseUtils.cursorStringToContentValues(cursor, "uid", category);
                DatabaseUtils.cursorStringToContentValues(cursor, "name", category);
                DatabaseUtils.cursorIntToContentValues(cursor, "position", category);

                categories.add(new Category(category));
            } while (cursor.moveToNext());
        }

        return categories;
    }

	/**
	 * The getters check this for null and return null instead of throwing.
	 */
	private ContentValues values = null;

	public Category(ContentValues values) {
		this.values = values;
	}

    public String getUid() {
        return values == null ? null : values.getAsString("uid");
    }

    public String getName() {
        return values == null ? null : values.getAsString("name");
    }

}
