/*
 * Asserts nothing and instead renders the started activity. It expands every group, idles the
 * looper so the rows get laid out, prints each laid-out row as one line of text, and draws the
 * whole window into a PNG.
 */
package com.pelnenix.bearing.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The example, run by mvn -B test -Dtest=MyProgressStart: starts the app under Robolectric, the
 * Android host here, expands every group, prints the rows and writes target/my-progress.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProgressStart {

    @Test
    public void start() throws IOException {
        MyProgressActivity activity = Robolectric.buildActivity(MyProgressActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.expandGroup(group);
        }
        // Runs the main looper's pending work so the expanded rows are laid out before
        // getChildCount reads them.
        shadowOf(Looper.getMainLooper()).idle();

        // Shown texts as they read, images by their id's last word.
        for (int index = 0; index < list.getChildCount(); index++) {
            ViewGroup row = (ViewGroup) list.getChildAt(index);
            // Rows whose first child is a text view get four spaces of indent, so the two kinds of
            // row can be told apart in the output.
            StringBuilder line = new StringBuilder(row.getChildAt(0) instanceof TextView ? "    " : "");
            for (int child = 0; child < row.getChildCount(); child++) {
                View view = row.getChildAt(child);
                if (view.getVisibility() == View.VISIBLE) {
                    // Each visible image prints as its resource entry name after the last
                    // underscore, so my_progress_category_checkmark prints as [checkmark]. Any
                    // visible non-text view therefore needs an id, or getResourceEntryName throws.
                    line.append(view instanceof TextView ? ((TextView) view).getText()
                            : "[" + activity.getResources().getResourceEntryName(view.getId()).replaceAll(".*_", "") + "]").append("  ");
                }
            }
            System.out.println(line);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/my-progress.png")) {
            // PNG is lossless, so the quality value 100 has no effect; the relative path needs
            // target to exist in the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
