package com.pelnenix.bearing.game.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An achievement with its rule actions' progress, as the My progress list shows it.
 */
public class AchievementRule {

    /**
     * One rule per achievement row, in the cursor's order, listed under its category_uid, with the
     * rule-action rows whose achievement_uid is its uid. Both cursors are read from their first row.
     */
    public static Map<String, List<AchievementRule>> loadForAchievementsList(Cursor achievements,
            Cursor ruleActions) {
        Map<String, List<AchievementRule>> rules = new HashMap<String, List<AchievementRule>>();
        Map<String, AchievementRule> rulesByUid = new HashMap<String, AchievementRule>();

        if(achievements.moveToFirst()) {
            do {
                String categoryUid = achievements.getString(achievements.getColumnIndexOrThrow("category_uid"));
                AchievementRule rule = new AchievementRule(
                        achievements.getString(achievements.getColumnIndexOrThrow("name")),
                        achievements.getInt(achievements.getColumnIndexOrThrow("points")));

                if(!rules.containsKey(categoryUid)) {
                    rules.put(categoryUid, new ArrayList<AchievementRule>());
                }
                rules.get(categoryUid).add(rule);
                rulesByUid.put(achievements.getString(achievements.getColumnIndexOrThrow("uid")), rule);
            } while (achievements.moveToNext());
        }

        if(ruleActions.moveToFirst()) {
            do {
                AchievementRule rule = rulesByUid.get(
                        ruleActions.getString(ruleActions.getColumnIndexOrThrow("achievement_uid")));

                if(rule != null) {
                    int times = ruleActions.getInt(ruleActions.getColumnIndexOrThrow("times"));

                    rule.ruleActions++;
                    rule.needed += times;
                    rule.done += Math.min(ruleActions.getInt(ruleActions.getColumnIndexOrThrow("progress")), times);
                }
            } while (ruleActions.moveToNext());
        }

        return rules;
    }

    private String name;
    private int points;
    private int ruleActions = 0;
    private int done = 0;
    private int needed = 0;

    private AchievementRule(String name, int points) {
        this.name = name;
        this.points = points;
    }

    public String getName() {
        return name;
    }

    /**
     * Done out of needed over all the rule's actions, each counting at most its times: "1/3".
     */
    public String getDisplayableProgress() {
        return done + "/" + needed;
    }

    /**
     * Achievement.getDisplayPoints's format: "+2,000" in an English locale.
     */
    public String getDisplayablePoints() {
        return new Achievement(name, points, null).getDisplayPoints();
    }

    public boolean isCompleted() {
        return ruleActions > 0 && done == needed;
    }

}
