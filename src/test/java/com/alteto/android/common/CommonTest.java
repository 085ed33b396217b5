package com.alteto.android.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alteto.android.common.callback.CallBack;
import com.alteto.android.common.callback.PriorityCB;
import com.alteto.android.common.callback.PriorityCBHelper;
import com.alteto.android.common.utils.ActivityUtil;
import com.alteto.android.common.utils.NotchUtil;
import com.alteto.android.common.utils.ResUtil;
import com.alteto.android.common.utils.SpUtil;
import com.alteto.android.common.utils.TaskUtil;
import com.alteto.android.common.utils.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommonTest {

    static class Named implements CallBack {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    private static List<String> foreach(PriorityCB... cbs) {
        List<String> seen = new ArrayList<>();
        PriorityCBHelper.foreach(Arrays.asList(cbs), cb -> seen.add(((Named) cb).name));
        return seen;
    }

    @Test
    public void priorityCallbacksRunFromNineDownOnceEach() {
        PriorityCB repeated = new PriorityCB(new Named("five"), 5);
        assertEquals(Arrays.asList("nine", "five", "two"),
                foreach(new PriorityCB(new Named("two"), 2), new PriorityCB(new Named("nine"), 9), repeated, repeated));
        // out of range priorities are never visited, a null entry ends the walk
        assertEquals(Arrays.asList("one"), foreach(new PriorityCB(new Named("zero"), 0), new PriorityCB(new Named("one"), 1)));
        assertEquals(Arrays.asList(), foreach(null, new PriorityCB(new Named("nine"), 9)));
    }

    @Test
    public void fullScreenWithTextMakesStatusBarTranslucent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout child = new FrameLayout(activity);
        child.setFitsSystemWindows(true);
        activity.setContentView(child);
        ActivityUtil.fullScreenWithText(activity);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        assertFalse(content.getChildAt(0).getFitsSystemWindows());
    }

    @Test
    public void resUtilReadsThroughTheApp() {
        assertEquals("OK", ResUtil.getString(android.R.string.ok));
        int format = ResUtil.getResource().getIdentifier("fileSizeSuffix", "string", "android");
        assertEquals("3 KB", ResUtil.getString(format, "3", "KB"));
        assertTrue(ResUtil.getStringArr(android.R.array.emailAddressTypes).length > 0);
        assertEquals(0xffffffff, ResUtil.getColor(android.R.color.white));
        assertNotNull(ResUtil.getDrawable(android.R.drawable.ic_delete));
        assertNotNull(ResUtil.decodeResource(android.R.drawable.ic_delete));
    }

    @Test
    public void spUtilSavesEachTypeBareAndPrefixed() {
        Context context = App.instance();
        SpUtil.saveDefStringPrefs(context, "s", "v");
        SpUtil.saveDefLongPrefs(null, "l", 7L);
        SpUtil.saveDefBooleanPrefs(context, "b", true);
        SpUtil.saveDefIntPrefs(context, "i", 3);
        SpUtil.saveExpandIntPrefs(context, this, "user", "i", 4, false);
        assertEquals("v", SpUtil.getDefStringPrefs(null, "s", "d"));
        assertEquals(7L, SpUtil.getDefLongPrefs(context, "l", 0L));
        assertTrue(SpUtil.getDefBooleanPrefs(context, "b", false));
        assertEquals(3, SpUtil.getDefIntPrefs(context, "i", 0));
        assertEquals(4, SpUtil.getExpandIntPrefs(context, null, "user", "i", 0));
        assertEquals(4, SpUtil.getIntPrefs(context, SpUtil.DEF_SP_FILE_NAME, "user_i", 0));

        SpUtil.saveStringPrefs(context, "other", "k", "x", true);
        SpUtil.clearDefPrefs(context);
        assertEquals("d", SpUtil.getDefStringPrefs(context, "s", "d"));
        assertEquals(0, SpUtil.getExpandIntPrefs(context, null, "user", "i", 0));
        assertEquals("x", SpUtil.getStringPrefs(context, "other", "k", null));
        SpUtil.clearPrefs(context, "other", true);
        assertEquals(null, SpUtil.getStringPrefs(context, "other", "k", null));
    }

    @Test
    public void taskUtilRunsInlineOnMainAndQueuesFromWorkers() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        TaskUtil.postTask(() -> ranOn.set(Thread.currentThread()));
        assertSame(Thread.currentThread(), ranOn.get());

        ranOn.set(null);
        Thread worker = new Thread(() -> TaskUtil.postTask(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        assertEquals(null, ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());

        List<String> ran = new ArrayList<>();
        Runnable removed = () -> ran.add("removed");
        TaskUtil.postTaskDelay(() -> ran.add("delayed"), 100);
        TaskUtil.postTaskDelay(removed, 100);
        TaskUtil.removeTask(removed);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(Arrays.asList("delayed"), ran);
    }

    @Test
    public void toastsShowTheirText() {
        ToastUtil.showToast("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        ToastUtil.showToast(null, android.R.string.cancel, Toast.LENGTH_LONG);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastUtil.showToastSafely("safe");
        assertNotEquals("safe", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("safe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notchUtilOnPlainDeviceHasNoNotch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(NotchUtil.hasNotch(activity));
        assertArrayEquals(new int[]{0, 0}, NotchUtil.getNotchSize(activity));
        // no cutout: the insets read -1, and setNotchHeight stores nothing
        assertEquals(-1, NotchUtil.getSafeInsetTop(activity));
        assertEquals(-1, NotchUtil.getSafeInsetLeft(activity));
        assertEquals(null, NotchUtil.getBoundingRects(activity));
        NotchUtil.setNotchHeight(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-5, SpUtil.getDefIntPrefs(activity, "notch_height", -5));
    }
}
