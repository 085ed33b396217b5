/*
 * Robolectric tests that build a real Activity, open AbsDialog subclasses on it and check what
 * AbsDialog does to the window and to back presses. The first test counts initViews calls across
 * two setContentView calls and a show, then checks the window's no-title feature, its gravity and
 * its transparent background. The second test checks that the cancelable flag and cancel listener
 * given to the constructor decide whether back closes the dialog.
 */
package com.alteto.android.framework;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.alteto.android.framework.widget.AbsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * Subclass that overrides only the two hooks the first test probes: it sets the window gravity
     * and counts initViews calls.
     */
    static class BottomDialog extends AbsDialog {
        /**
         * Number of times AbsDialog has called initViews on this instance; starts at 0.
         */
        int initViews;

        BottomDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected int getWindowGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected void initViews() {
            initViews++;
        }
    }

    @Test
    public void subclassShowsWithoutTitleOnTransparentWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(new TextView(activity));
        dialog.setContentView(android.R.layout.simple_list_item_1);
        dialog.show();

        // Two content calls and one show must add up to exactly two initViews calls, so calling
        // the hook on show as well, or from only one setContentView overload, fails here.
        assertEquals(2, dialog.initViews);
        assertTrue(dialog.isShowing());
        Window window = dialog.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(Gravity.BOTTOM, window.getAttributes().gravity);
        // Colour 0 is fully transparent; the cast also requires the decor background to be a
        // ColorDrawable.
        assertEquals(0, ((ColorDrawable) window.getDecorView().getBackground()).getColor());
    }

    @Test
    public void cancelableGivenToTheConstructorStands() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> cancelled = new ArrayList<>();
        // false runs first, so a dialog that ignored the flag already fails on the first pass.
        for (boolean cancelable : new boolean[]{false, true}) {
            // Anonymous subclass that overrides nothing, so only the base behaviour and the
            // constructor arguments are tested.
            AbsDialog dialog = new AbsDialog(activity, cancelable, d -> cancelled.add(cancelable)) {
            };
            dialog.show();
            dialog.onBackPressed();
            // Dialog delivers cancel through a Handler message, so the main looper is drained
            // before the state is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!cancelable, dialog.isShowing());
        }
        // Only the cancelable dialog may have fired its listener, and only once.
        assertEquals(Arrays.asList(true), cancelled);
    }
}
