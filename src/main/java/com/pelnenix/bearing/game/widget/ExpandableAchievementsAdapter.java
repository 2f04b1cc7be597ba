/*
 * Backs an expandable list whose groups are categories read from one cursor and whose children are
 * achievement rules, looked up by category uid in a map built from an achievements cursor and a
 * rule-actions cursor together. The three setters may arrive in any order. The category list is
 * rebuilt whenever its cursor is set, but the rule map is rebuilt only once both of the other
 * cursors are non-null, and each rebuild calls notifyDataSetChanged. Until then the list shows no
 * groups or no children. Rows are recycled through view holders stored as view tags, so every bind
 * resets all colors and visibilities.
 */
package com.pelnenix.bearing.game.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.appWNjEsMlUXx.R;
import com.pelnenix.bearing.game.model.AchievementRule;
import com.pelnenix.bearing.game.model.Category;

import java.util.List;
import java.util.Map;

public class ExpandableAchievementsAdapter extends BaseExpandableListAdapter {

    private Cursor categoriesCursor;
    /**
     * Both rule cursors are kept so that whichever one arrives second can be combined with the one
     * that arrived first.
     */
    private Cursor achievementsCursor;
    private Cursor ruleActionsCursor;

    private List<Category> categories;
    /**
     * Keyed by category uid, and null until both rule cursors are set, which getChildrenForGroup
     * treats as no children.
     */
    private Map<String, List<AchievementRule>> achievementRules;

    private Context context;

    public ExpandableAchievementsAdapter(Context context) {
        this.context = context;
    }

    public void setCategoriesCursor(Cursor cursor) {
        categoriesCursor = cursor;
        initCategories();
    }

    /**
     * Setting a null cursor skips the rebuild, leaving the previously built map and the screen
     * unchanged.
     */
    public void setAchievementsCursor(Cursor cursor) {
        achievementsCursor = cursor;
        initAchievementRules();
    }

    public void setRuleActionsCursor(Cursor cursor) {
        ruleActionsCursor = cursor;
        initAchievementRules();
    }

    private void initCategories() {
        if(categoriesCursor != null) {
            categories = Category.loadForAchievementsList(categoriesCursor);
            notifyDataSetChanged();
        }
    }

    private void initAchievementRules() {
        if(achievementsCursor != null && ruleActionsCursor != null) {
            achievementRules = AchievementRule.loadForAchievementsList(achievementsCursor, ruleActionsCursor);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // With no categories cursor set yet, there are zero groups.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        List<AchievementRule> children = getChildrenForGroup(groupPosition);
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return categories != null ? categories.get(groupPosition) : null;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        List<AchievementRule> children = getChildrenForGroup(groupPosition);
        return children != null ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * For example, group 1 and child 2 give 0.5 * 3 * 4 + 2 = 8. The product of two consecutive
     * integers is always even, so the halving is exact before the long cast.
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Cantor pairing of the group and child positions
        return (long) (0.5 * (groupPosition + childPosition) * (groupPosition + childPosition + 1) + childPosition);
    }

    /**
     * Ids come from positions rather than from the rows, so they change whenever the data is
     * reloaded.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
            final View convertView, final ViewGroup parent) {
        CategoryViewHolder holder;
        View view = convertView;

        // The three views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.game_my_progress_list_category,
                    parent, false);

            holder = new CategoryViewHolder();

            holder.title = view.findViewById(R.id.my_progress_category_name);
            holder.checkmark = view.findViewById(R.id.my_progress_category_checkmark);
            holder.indicator = view.findViewById(R.id.my_progress_category_indicator);

            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        final Category category = (Category) getGroup(groupPosition);
        holder.title.setText(category.getName());

        // Both branches set the color and the checkmark, since a recycled row still carries the
        // state of the category it last showed.
        if("book-worm".equals(category.getUid())) { // this category is displayed as completed
            holder.title.setTextColor(context.getResources().getColor(R.color.cc_medium_grey));
            holder.checkmark.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.cc_dark_grey));
            holder.checkmark.setVisibility(View.INVISIBLE);
        }

        Drawable indicator;

        // The arrow follows the expanded state and is tinted medium grey on every bind.
        if(isExpanded) {
            indicator = context.getResources().getDrawable(com.pelnenix.bearing.R.drawable.arrow_expanded);
        } else {
            indicator = context.getResources().getDrawable(com.pelnenix.bearing.R.drawable.arrow_collapsed);
        }

        indicator.setColorFilter(context.getResources().getColor(R.color.cc_medium_grey), PorterDuff.Mode.SRC_ATOP);
        holder.indicator.setImageDrawable(indicator);

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, final View convertView, final ViewGroup parent) {
        AchievementViewHolder holder;
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.game_my_progress_list_achievement,
                    parent, false);

            holder = new AchievementViewHolder();

            holder.progress = view.findViewById(R.id.my_progress_achievement_completion_status);
            holder.title = view.findViewById(R.id.my_progress_achievement_name);
            holder.points = view.findViewById(R.id.my_progress_achievement_points);
            holder.star = view.findViewById(R.id.my_progress_achievement_star);
            holder.checkmark = view.findViewById(R.id.my_progress_achievement_checkmark);

            view.setTag(holder);
        } else {
            holder = (AchievementViewHolder) view.getTag();
        }

        // Progress and name text come from the rule. Completed rules hide points and star and show
        // a checkmark, while incomplete ones do the reverse, and each branch sets all four states
        // so recycled rows are reset.
        final AchievementRule rule = (AchievementRule) getChild(groupPosition, childPosition);
        holder.progress.setText(rule.getDisplayableProgress());
        holder.title.setText(rule.getName());

        if(!rule.isCompleted()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cc_dark_grey));
            holder.points.setVisibility(View.VISIBLE);
            holder.points.setText(rule.getDisplayablePoints());

            holder.star.setVisibility(View.VISIBLE);
            holder.checkmark.setVisibility(View.INVISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.cc_medium_grey));
            holder.points.setVisibility(View.INVISIBLE);
            holder.star.setVisibility(View.INVISIBLE);
            holder.checkmark.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Achievement rows are for display only and cannot be selected.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /**
     * Resolves a group position to its category, then to that category's rules by uid. Having no
     * map yet, a non-Category group, or a uid without rules all give null, which callers read as
     * zero children.
     */
    private List<AchievementRule> getChildrenForGroup(int groupPosition) {
        List<AchievementRule> children = null;

        if(achievementRules != null) {
            Object object = getGroup(groupPosition);

            if(object instanceof Category) {
                Category category = (Category) object;
                children = achievementRules.get(category.getUid());
            }
        }

        return children;
    }

    /**
     * Caches the category row's views so findViewById runs only once per inflated row.
     */
    static class CategoryViewHolder {
        TextView title;
        ImageView checkmark;
        ImageView indicator;
    }

    static class AchievementViewHolder {
        TextView progress;
        TextView title;
        TextView points;
        ImageView star;
        ImageView checkmark;
    }

}
