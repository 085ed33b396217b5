/*
 * Robolectric tests run with App as the application, so App.instance() is set and the utils that
 * fall back on it work. Each test drives one group of utils through their public calls and checks
 * an effect the framework or a shadow can observe: callback order, window flags, resource values,
 * stored preferences, the thread a task ran on, toast text, and the stored notch height. The main
 * looper runs queued work only when a test calls idle or idleFor, which is how the tests separate
 * work done at once from work posted.
 */
package com.alteto.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * A CallBack carrying only a name, so the visiting order can be recorded as strings; it
     * declares no methods, so CallBack requires none here.
     */
    static class Named implements CallBack {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    /**
     * Runs PriorityCBHelper.foreach over the given entries and returns the names in the order the
     * callbacks reach the lambda.
     */
    private static List<String> foreach(PriorityCB... cbs) {
        List<String> seen = new ArrayList<>();
        PriorityCBHelper.foreach(Arrays.asList(cbs), cb -> seen.add(((Named) cb).name));
        return seen;
    }

    @Test
    public void priorityCallbacksRunFromNineDownOnceEach() {
        // The same PriorityCB object is passed twice to show that a repeated entry is visited
        // once.
        PriorityCB repeated = new PriorityCB(new Named("five"), 5);
        // Input order two, nine, five, five comes out as nine, five, two: highest priority first,
        // whatever the list position.
        assertEquals(Arrays.asList("nine", "five", "two"),
                foreach(new PriorityCB(new Named("two"), 2), new PriorityCB(new Named("nine"), 9), repeated, repeated));
        // out of range priorities are never visited, a null entry is skipped
        assertEquals(Arrays.asList("one"), foreach(new PriorityCB(new Named("zero"), 0), new PriorityCB(new Named("one"), 1)));
        // A null between entries does not stop the walk; the other entries still come out by
        // priority.
        assertEquals(Arrays.asList("nine", "five", "one"), foreach(new PriorityCB(new Named("nine"), 9), null,
                new PriorityCB(new Named("five"), 5), new PriorityCB(new Named("one"), 1)));
    }

    @Test
    public void fullScreenWithTextMakesStatusBarTranslucent() {
        // setup() drives the activity through create, start and resume, so its window and decor
        // view exist.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout child = new FrameLayout(activity);
        // Set to true first, so the final assertion shows that fullScreenWithText cleared it on
        // the content's first child.
        child.setFitsSystemWindows(true);
        activity.setContentView(child);
        ActivityUtil.fullScreenWithText(activity);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // The content frame's child at index 0 is the view given to setContentView.
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        assertFalse(content.getChildAt(0).getFitsSystemWindows());
    }

    @Test
    public void resUtilReadsThroughTheApp() {
        // Expected values come straight from the system Resources, so each line checks that
        // ResUtil returns exactly what the framework gives.
        Resources own = Resources.getSystem();
        assertEquals("OK", ResUtil.getString(android.R.string.ok));
        int format = ResUtil.getResource().getIdentifier("fileSizeSuffix", "string", "android");
        // The format resource is found by name; given the arguments 3 and KB, ResUtil formats it
        // to "3 KB".
        assertEquals("3 KB", ResUtil.getString(format, "3", "KB"));
        assertArrayEquals(own.getStringArray(android.R.array.emailAddressTypes), ResUtil.getStringArr(android.R.array.emailAddressTypes));
        // 0xffffffff is opaque white, so getColor is shown to return the ARGB int.
        assertEquals(0xffffffff, ResUtil.getColor(android.R.color.white));
        assertEquals(own.getDimension(android.R.dimen.app_icon_size), ResUtil.getDimension(android.R.dimen.app_icon_size), 0);
        int alpha = own.getIdentifier("disabled_alpha_material_light", "dimen", "android");
        // The delta of 0 demands exact equality for both float reads.
        assertEquals(own.getFloat(alpha), ResUtil.getCustomFloat(alpha), 0);
        Bitmap delete = BitmapFactory.decodeResource(own, android.R.drawable.ic_delete);
        // sameAs compares size, config and pixels, so both the drawable's bitmap and the decoded
        // bitmap must match the system decode.
        assertTrue(delete.sameAs(((BitmapDrawable) ResUtil.getDrawable(android.R.drawable.ic_delete)).getBitmap()));
        assertTrue(delete.sameAs(ResUtil.decodeResource(android.R.drawable.ic_delete)));
    }

    @Test
    public void spUtilSavesEachTypeBareAndPrefixed() {
        // App.instance() serves as the Context; the null contexts below show that SpUtil then
        // reaches the same default file.
        Context context = App.instance();
        SpUtil.saveDefStringPrefs(context, "s", "v");
        SpUtil.saveDefLongPrefs(null, "l", 7L);
        SpUtil.saveDefBooleanPrefs(context, "b", true);
        SpUtil.saveDefIntPrefs(context, "i", 3);
        // Stores 4 under a prefixed key; the last read in this group shows the key is the prefix,
        // an underscore and the key, user_i, in the default file.
        SpUtil.saveExpandIntPrefs(context, this, "user", "i", 4, false);
        assertEquals("v", SpUtil.getDefStringPrefs(null, "s", "d"));
        assertEquals(7L, SpUtil.getDefLongPrefs(context, "l", 0L));
        assertTrue(SpUtil.getDefBooleanPrefs(context, "b", false));
        assertEquals(3, SpUtil.getDefIntPrefs(context, "i", 0));
        // The second argument, given as this when saving, is null here and the value is still
        // found, so it takes no part in the key.
        assertEquals(4, SpUtil.getExpandIntPrefs(context, null, "user", "i", 0));
        assertEquals(4, SpUtil.getIntPrefs(context, SpUtil.DEF_SP_FILE_NAME, "user_i", 0));

        // A value in a separate file named other, to show that clearDefPrefs leaves other files
        // alone.
        SpUtil.saveStringPrefs(context, "other", "k", "x", true);
        SpUtil.clearDefPrefs(context);
        // After clearDefPrefs, the default file's keys, prefixed ones included, read as their
        // defaults.
        assertEquals("d", SpUtil.getDefStringPrefs(context, "s", "d"));
        assertEquals(0, SpUtil.getExpandIntPrefs(context, null, "user", "i", 0));
        assertEquals("x", SpUtil.getStringPrefs(context, "other", "k", null));
        SpUtil.clearPrefs(context, "other", true);
        assertEquals(null, SpUtil.getStringPrefs(context, "other", "k", null));
    }

    @Test
    public void taskUtilRunsInlineOnMainAndQueuesFromWorkers() throws Exception {
        // The AtomicReference carries the running thread out of the task, across the worker thread
        // as well.
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        TaskUtil.postTask(() -> ranOn.set(Thread.currentThread()));
        // Posted from the main thread, the task has already run when postTask returns.
        assertSame(Thread.currentThread(), ranOn.get());

        ranOn.set(null);
        Thread worker = new Thread(() -> TaskUtil.postTask(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        // From a worker the task is only queued: after join it still has not run.
        assertEquals(null, ranOn.get());
        // idle runs the queued work on the main looper, whose thread the task then records.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());

        List<String> ran = new ArrayList<>();
        Runnable removed = () -> ran.add("removed");
        // Two tasks with the same 100ms delay; the second is removed before its time comes.
        TaskUtil.postTaskDelay(() -> ran.add("delayed"), 100);
        TaskUtil.postTaskDelay(removed, 100);
        TaskUtil.removeTask(removed);
        // idleFor advances the clock by 100ms, enough for the kept task alone to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(Arrays.asList("delayed"), ran);
        TaskUtil.postTaskDelay(() -> ran.add("cleared"), 100);
        // clearTask drops every pending task, so nothing new runs in the next 100ms.
        TaskUtil.clearTask();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(Arrays.asList("delayed"), ran);
    }

    @Test
    public void toastsShowTheirText() {
        // With text only, the toast is shown at once on the main thread.
        ToastUtil.showToast("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        // The null first argument still yields a toast, and the resource id resolves to the text
        // Cancel.
        ToastUtil.showToast(null, android.R.string.cancel, Toast.LENGTH_LONG);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastUtil.showToastSafely("safe");
        // showToastSafely queues the toast even from the main thread, so the previous text is
        // still the latest.
        assertNotEquals("safe", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idle, the queued toast has been shown.
        assertEquals("safe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void notchUtilProbesTheRomAndStoresTheCutoutHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(-1, NotchUtil.getSafeInsetTop(activity)); // no cutout
        // the cutout's top inset is stored in pixels up to 30dp (60px here), and capped above it
        int[] stored = new int[2];
        // The first pass sets a 40px top inset and the second an 80px one; the stored values are
        // 40 and then 60, the cap.
        for (int i = 0; i < 2; i++) {
            DisplayCutout cutout = new DisplayCutout(Insets.of(0, 40 + 40 * i, 0, 0), null, new Rect(100, 0, 200, 40), null, null);
            // The window insets are written directly into the view root's field, so setNotchHeight
            // reads a cutout without a real display.
            ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                    new WindowInsets.Builder().setDisplayCutout(cutout).build());
            NotchUtil.setNotchHeight(activity);
            // The looper is run before each read so that any work setNotchHeight posts has
            // finished.
            shadowOf(Looper.getMainLooper()).idle();
            // A default of -5 tells an unset key apart from any value the code stores.
            stored[i] = SpUtil.getDefIntPrefs(activity, "notch_height", -5);
        }
        assertArrayEquals(new int[]{40, 60}, stored);
        assertTrue(SpUtil.getDefBooleanPrefs(activity, "has_notch", false));
        // The safe inset reports the current cutout's 80px top inset, not the capped 60 that was
        // stored.
        assertEquals(80, NotchUtil.getSafeInsetTop(activity));
        // The cutout's bounding rect comes back unchanged.
        assertEquals(Arrays.asList(new Rect(100, 0, 200, 40)), NotchUtil.getBoundingRects(activity));

        // on 8.x the vendor's probe answers
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        // With the manufacturer set to Xiaomi, setting only the ro.miui.notch property below
        // changes both answers.
        ShadowBuild.setManufacturer("Xiaomi");
        // Without the property no notch is reported and the size is all zeros.
        assertFalse(NotchUtil.hasNotch(activity));
        assertArrayEquals(new int[]{0, 0}, NotchUtil.getNotchSize(activity));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // With the property set to 1, a notch is reported and the size becomes {0, 48}.
        assertTrue(NotchUtil.hasNotch(activity));
        assertArrayEquals(new int[]{0, 48}, NotchUtil.getNotchSize(activity));
    }
}
