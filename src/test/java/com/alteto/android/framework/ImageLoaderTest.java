/*
 * Robolectric tests that run ImageLoader against a local MockWebServer and check what ends up in
 * an ImageView or in a typed callback. setUp serves one 8x6 PNG at /a.png and a 404 for any other
 * path. imageView attaches a fresh 40x40 view to the activity. Because results arrive
 * asynchronously, await polls while draining the main looper so that posted work runs. centre
 * reads the middle pixel, which lets a test tell two placeholder drawables apart.
 */
package com.alteto.android.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alteto.android.framework.image.ImageLoader;
import com.alteto.android.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private MockWebServer server;
    private Activity activity;
    /**
     * Full URL of the served PNG; set in setUp once the server's port is known.
     */
    private String png;
    /**
     * URL on the same server that answers 404; every failure path uses it.
     */
    private String missing;

    @Before
    public void setUp() throws Exception {
        // A blank 8x6 ARGB image, encoded with desktop ImageIO; typeCallbacksHandOverTheImage
        // checks these dimensions.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        // The body is built once and each response gets a clone, because a Buffer is consumed as
        // it is written out and the PNG can be requested several times per test.
        Buffer body = new Buffer().write(bytes.toByteArray());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith, so /a.png followed by a query string still gets the image.
                return request.getPath().startsWith("/a.png")
                        ? new MockResponse().setHeader("Content-Type", "image/png").setBody(body.clone())
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 makes the server pick a free port on the loopback address; the URLs below are
        // built only after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        png = server.url("/a.png").toString();
        missing = server.url("/missing.png").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ImageView imageView() {
        ImageView view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        // Fixed 40x40 layout params give the view a non-zero size once laid out.
        root.addView(view, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(root);
        // Draining the looper runs the layout work that setContentView queued, before the view is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Polls done every 20 ms for up to 10 s and idles the main looper each round; the final assert
     * fails with "timed out" if done never becomes true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int centre(ImageView view) {
        // Returns 0 when there is no drawable or it is not a bitmap; that differs from the colours
        // the tests wait for, so await keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void loadImageCallbackReportsLoadedAndFailed() throws Exception {
        List<String> events = new ArrayList<>();
        ImageLoader.LoadImageCallback callback = new ImageLoader.LoadImageCallback() {
            @Override
            public void onPrepareLoad(String url, ImageView imageView) {
                events.add("prepare " + url);
            }

            @Override
            public void onImageLoaded(String url, ImageView imageView) {
                events.add("loaded " + url);
            }

            @Override
            public void onImageFailed(Exception e, String url, ImageView imageView) {
                events.add("failed " + url);
            }
        };
        ImageView view = imageView();
        ImageLoader.loadImageCallback(activity, png, view, callback);
        // This waits on the drawable rather than on the event list; by then prepare and loaded
        // must both have been recorded, in that order.
        await(() -> view.getDrawable() != null);
        assertEquals(Arrays.asList("prepare " + png, "loaded " + png), events);

        events.clear();
        ImageLoader.loadImageCallback(activity, missing, imageView(), callback);
        // The second view is not kept, so this waits on the event count instead of a drawable.
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("prepare " + missing, "failed " + missing), events);
    }

    @Test
    public void failedUrlShowsTheErrorDrawable() throws Exception {
        ImageView view = imageView();
        // Two placeholder resources are passed, and the test waits until the view's centre pixel
        // matches the error one after the 404.
        ImageLoader.loadImage(activity, missing, R.mipmap.widget_icon_status_data_empty,
                R.mipmap.widget_icon_status_net_error, view);
        // the error placeholder is the red one
        await(() -> centre(view) == 0xFFE53935);
    }

    @Test
    public void typeCallbacksHandOverTheImage() throws Exception {
        AtomicReference<Object> loaded = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        ImageLoader.LoadTypeCallback<Bitmap> bitmaps = new ImageLoader.LoadTypeCallback<Bitmap>() {
            @Override
            public void onTypeFailed(Exception e, String url) {
                failed.set(url);
            }

            @Override
            public void onTypeLoaded(Bitmap bitmap, String url) {
                loaded.set(bitmap);
            }
        };
        // The bitmap callback must receive the decoded image at the served 8x6 size.
        ImageLoader.loadBitmapCallback(activity, png, bitmaps);
        await(() -> loaded.get() != null);
        assertEquals(8, ((Bitmap) loaded.get()).getWidth());
        assertEquals(6, ((Bitmap) loaded.get()).getHeight());

        // Drawable callback for the 404 URL; loaded is shared with the bitmap case, so only failed
        // is checked here.
        ImageLoader.loadDrawableCallback(activity, missing, new ImageLoader.LoadTypeCallback<Drawable>() {
            @Override
            public void onTypeFailed(Exception e, String url) {
                failed.set(url);
            }

            @Override
            public void onTypeLoaded(Drawable drawable, String url) {
                loaded.set(drawable);
            }
        });
        await(() -> failed.get() != null);
        assertEquals(missing, failed.get());
    }

    @Test
    public void optionsShapeTheLoadedImage() throws Exception {
        ImageView sized = imageView();
        // 16x12 doubles both sides of the 8x6 source, and the resulting bitmap must have exactly
        // those dimensions.
        ImageLoader.loadImageSize(activity, png, sized, 16, 12);
        await(() -> sized.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) sized.getDrawable()).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(12, bitmap.getHeight());

        ImageView circle = imageView();
        ImageLoader.loadImageCircle(activity, png, circle);
        await(() -> circle.getDrawable() instanceof BitmapDrawable);
        Bitmap round = ((BitmapDrawable) circle.getDrawable()).getBitmap();
        // The circle option must give a square bitmap; its pixels are not inspected.
        assertEquals(round.getWidth(), round.getHeight());

        ImageView local = imageView();
        // Resource-id overload that never touches the server; the test waits for that resource's
        // centre pixel value.
        ImageLoader.loadImage(activity, R.mipmap.widget_icon_status_service_error, local);
        await(() -> centre(local) == 0xFFFB8C00);
    }
}
