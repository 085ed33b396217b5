/*
 * Robolectric tests of StatusView, which holds a picture, a remind text and an action button as
 * children 0, 1 and 2. They also test NetStatusView, which turns a request outcome into a shown
 * status or a toast. Each status is recognised by the colour at the picture's centre, by the shown
 * texts, and by how many times clicking the action called the listener.
 */
package com.alteto.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.android.common.App;
import com.alteto.android.common.utils.ResUtil;
import com.alteto.android.widget.statusview.NetStatusView;
import com.alteto.android.widget.statusview.StatusView;
import com.alteto.android.widget.statusview.StatusView.StatusType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StatusViewTest {

    private Activity activity;
    /**
     * Counts listener calls from the action button; JUnit gives each test a new instance, so it
     * starts at 0.
     */
    private int actions;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ImageView pic(StatusView view) {
        return (ImageView) view.getChildAt(0);
    }

    private TextView remind(StatusView view) {
        return (TextView) view.getChildAt(1);
    }

    private TextView action(StatusView view) {
        return (TextView) view.getChildAt(2);
    }

    /** the colour at the middle of the shown picture */
    private int picColour(StatusView view) {
        // Reading one pixel tells which picture is shown without comparing resource ids; the cast
        // expects a BitmapDrawable.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) pic(view).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void statusViewShowsDefaultsOrTheGivenOnes() {
        StatusView view = new StatusView(activity);
        view.setOnStatusListener(() -> actions++);
        // NET_ERROR with no arguments must show the view with the default picture, remind text and
        // action text, and one click must call the listener once.
        view.setStatus(StatusType.NET_ERROR);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0xFFE53935, picColour(view));
        assertEquals("页面走丢啦，快检查一下网络试试吧~", remind(view).getText().toString());
        assertEquals("刷新", action(view).getText().toString());
        action(view).performClick();
        assertEquals(1, actions);

        view.setRemindColor(Color.RED);
        // A factor of 0.5 is expected to give a picture 60 dp high, converted to pixels by the
        // display density and checked within 1 pixel.
        view.setPicHeight(0.5f);
        assertEquals(Color.RED, remind(view).getCurrentTextColor());
        assertEquals(ResUtil.getResource().getDisplayMetrics().density * 60, pic(view).getLayoutParams().height, 1);

        // The given picture and texts replace the defaults. The mipmap passed here gives the same
        // colour as the empty state in the next test.
        view.setStatus(StatusType.SERVICE_ERROR, R.mipmap.widget_icon_status_data_empty, "oops", "retry");
        assertEquals(0xFF78909C, picColour(view));
        assertEquals("oops", remind(view).getText().toString());
        assertEquals("retry", action(view).getText().toString());

        view.setShowPic(false);
        view.setShowRemind(false);
        view.setShowAction(false);
        // The show flags set above stay in force for later statuses, so DATA_EMPTY shows none of
        // the three children.
        view.setStatus(StatusType.DATA_EMPTY);
        assertEquals(View.GONE, pic(view).getVisibility());
        assertEquals(View.GONE, remind(view).getVisibility());
        assertEquals(View.GONE, action(view).getVisibility());

        view.setStatus(StatusType.LOADING);
        // LOADING and NONE both hide the whole view.
        assertEquals(View.GONE, view.getVisibility());
        view.setStatus(StatusType.NONE);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void netStatusViewChoosesStateAndToast() {
        NetStatusView view = new NetStatusView(activity);
        view.setOnStatusListener(() -> actions++);
        // onReady hides the view before any result arrives.
        view.onReady(0);
        assertEquals(View.GONE, view.getVisibility());

        // A successful response with nothing in it shows the empty state, and its action still
        // reaches the listener.
        view.onResponse(true, 0, null);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0xFF78909C, picColour(view));
        assertEquals("这里是空空的哦~", remind(view).getText().toString());
        action(view).performClick();
        assertEquals(1, actions);

        // A failed response with 2 hides the view and shows the service error as a toast. With 0
        // and a message, the status is shown in the view with that message as its text.
        view.onResponse(false, 2, null);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(ResUtil.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
        view.onResponse(false, 0, "bad");
        assertEquals("bad", remind(view).getText().toString());

        // onFailure(3) also hides the view and toasts the service error.
        view.onFailure(3);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(ResUtil.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device offline for the checks that follow.
        shadowOf(manager).setActiveNetworkInfo(null);
        view.setRemindText(StatusType.NET_ERROR, "offline");
        // Action texts are given per status; only the later entries are set, and they are expected
        // to cover NET_ERROR.
        view.setActionText(new String[]{null, null, "again", "again", "again"});
        // A 0 picture entry still leaves the default NET_ERROR picture, as the colour check shows.
        view.setPicRes(new int[]{0});
        // Offline, onFailure(0) shows NET_ERROR in the view with the custom texts, while
        // onFailure(1) gives a network error toast instead.
        view.onFailure(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0xFFE53935, picColour(view));
        assertEquals("offline", remind(view).getText().toString());
        assertEquals("again", action(view).getText().toString());
        view.onFailure(1);
        assertEquals(ResUtil.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
