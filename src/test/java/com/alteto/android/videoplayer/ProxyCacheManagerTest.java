/*
 * Serves a 100,000-byte body from a MockWebServer on the loopback address and reads it twice
 * through the URL that ProxyCacheManager gives for it. Both reads must return the same bytes while
 * only one request reaches the source, so the second read has to come from the cache. It then asks
 * for a second source's proxy URL and expects the same prefix, so one local server handles every
 * source.
 */
package com.alteto.android.videoplayer;

import android.content.Context;

import com.alteto.android.videoplayer.cache.ProxyCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProxyCacheManagerTest {

    /**
     * Opens a plain connection and fails unless the status is 200. It then reads the body to its
     * end in 4 KB chunks and returns it as one array.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000); // fails, not hangs, when the proxy asks the source again
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void proxyUrlServesTheSourceFetchedOnce() throws Exception {
        byte[] video = new byte[100_000];
        for (int i = 0; i < video.length; i++) {
            // Byte i is i times 31 cut to a byte. For example, i = 9 gives 279, which is stored as
            // 23. A short shift or a truncated copy therefore breaks the array comparison.
            video[i] = (byte) (i * 31);
        }
        MockWebServer source = new MockWebServer();
        source.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        // Port 0 lets the system pick a free port; url() below reports the port it chose.
        source.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = source.url("/movie.mp4").toString();
            String proxyUrl = ProxyCacheManager.getProxyUrl(context, url);
            assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));
            assertArrayEquals(video, get(proxyUrl));
            assertArrayEquals(video, get(proxyUrl));
            // Both reads were served whole, yet the source counted one request, so the second read
            // was served from the cache.
            assertEquals(1, source.getRequestCount());

            String other = ProxyCacheManager.getProxyUrl(context, source.url("/other.mp4").toString());
            // Two sources must get proxy URLs that differ only after the last slash, so both go
            // through the same local server.
            assertEquals(proxyUrl.substring(0, proxyUrl.lastIndexOf('/')), other.substring(0, other.lastIndexOf('/')));
        } finally {
            source.shutdown();
        }
    }
}
