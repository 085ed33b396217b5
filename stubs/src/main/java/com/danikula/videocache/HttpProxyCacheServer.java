/*
 * Unlike the library's server, nothing is sent until the whole source is downloaded, and cached
 * files are never evicted. Each file is also named by the MD5 of its URL alone.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement for the video cache library's HttpProxyCacheServer, which is not
 * served. A local HTTP server on 127.0.0.1: the proxy URL of a source serves that source's bytes,
 * fetched once into a folder under the context's cache dir and served from that file afterwards.
 * No ranges: each GET gets the whole file.
 */
public class HttpProxyCacheServer {

    private final File mCacheDir;
    private final ServerSocket mServerSocket;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "video-proxy");
        thread.setDaemon(true);
        return thread;
    });

    public HttpProxyCacheServer(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the local proxy server", e);
        }
        mExecutor.execute(this::acceptClients);
    }

    /**
     * This always returns the proxy address; the library's server returns a file URI once a source
     * is fully cached.
     */
    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptClients() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket socket = mServerSocket.accept();
                mExecutor.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not used
            }
            OutputStream out = client.getOutputStream();
            File file;
            try {
                file = cachedFile(URLDecoder.decode(requestLine[1].substring(1), "UTF-8"));
            } catch (IOException | RuntimeException e) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length()
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.flush();
        } catch (IOException e) {
            // the player closed the connection
        }
    }

    /**
     * The source's cache file, fetched first if it is not there yet.
     */
    private synchronized File cachedFile(String url) throws IOException {
        File file = new File(mCacheDir, md5(url));
        if (file.exists()) {
            return file;
        }
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            throw new IOException("Cannot create " + mCacheDir);
        }
        File partial = new File(mCacheDir, file.getName() + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Source answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("Cannot keep " + file);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
