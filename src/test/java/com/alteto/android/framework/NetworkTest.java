/*
 * Robolectric tests that drive AbsNetClient and BaseApi against a local MockWebServer, through a
 * Retrofit service with one GET user endpoint. UserApi reads the static baseUrl. Before each test,
 * setUp points it at a fresh server, resets the client and clears the API's Retrofit. call
 * enqueues user(3) with a given callback wrapper and waits on a Recorder's latch. The tests check
 * the query parameters and header the client adds, that Retrofit is kept per API until reset, and
 * which recorder method each wrapper reaches for success, HTTP errors and refused connections.
 */
package com.alteto.android.framework;

import android.provider.Settings;

import com.alteto.android.common.App;
import com.alteto.android.framework.network.abs.AbsNetClient;
import com.alteto.android.framework.network.api.ApiCreator;
import com.alteto.android.framework.network.api.BaseApi;
import com.alteto.android.framework.network.callback.Callback;
import com.alteto.android.framework.network.callback.CallbackHE;
import com.alteto.android.framework.network.callback.ICallback;
import com.alteto.android.framework.network.callback.ICallbackSEF;
import com.alteto.android.framework.network.callback.ICallbackSF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NetworkTest {

    /**
     * Response body type; the first test expects name to be read from the JSON body.
     */
    public static class User {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface UserService {
        @GET("user")
        Call<User> user(@Query("id") int id);
    }

    /**
     * Read by UserApi.getBaseUrl. setUp sets it to the server root, and the refused-connection
     * test overwrites it with a dead port.
     */
    static String baseUrl;

    public static class UserApi extends BaseApi<UserService> {
        /**
         * instance is inherited from BaseApi; retrofitIsKeptPerApiUntilReset shows that the object
         * is also stored in ApiCreator's map under the class name.
         */
        static UserApi get() {
            return instance(UserApi.class);
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public Class<UserService> getServiceClass() {
            return UserService.class;
        }
    }

    static class Client extends AbsNetClient {
        @Override
        protected List<String> getBasicHeader() {
            // One header in "name: value" form; the first test expects the request to carry
            // X-Token with value t1.
            return Collections.singletonList("X-Token: t1");
        }
    }

    /** Records what reached it as one line, and counts down once. */
    static class Recorder {
        final List<String> events = new ArrayList<>();
        /**
         * Latch of one: the first recorded event releases call(), so a later extra event goes
         * unnoticed unless it lands before the list is compared.
         */
        final CountDownLatch done = new CountDownLatch(1);

        void record(String event) {
            events.add(event);
            done.countDown();
        }

        public void onSuccess(User data) {
            // Null data is recorded as the text null; that is how SfRecorder shows an unsuccessful
            // response.
            record("success " + (data == null ? null : data.getName()));
        }

        public void onFailure(Call<User> call, Throwable t) {
            record("failure");
        }
    }

    /**
     * Adds onException, so Callback can route non-2xx responses here instead of to onSuccess.
     */
    static class SefRecorder extends Recorder implements ICallbackSEF<User> {
        @Override
        public void onException(Call<User> call, Response<User> response) {
            record("exception " + response.code());
        }
    }

    /**
     * Has no onException, so an HTTP error reaches onSuccess with null data, as the 500 test
     * expects.
     */
    static class SfRecorder extends Recorder implements ICallbackSF<User> {
    }

    private MockWebServer server;
    private final Client client = new Client();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = server.url("/").toString();
        // The client is reset and the API's Retrofit nulled, so the next getApi builds a fresh
        // Retrofit for this test's server port.
        client.reset();
        UserApi.get().setRetrofit(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private List<String> call(retrofit2.Callback<User> callback, Recorder recorder) throws Exception {
        client.getApi(UserApi.get()).user(3).enqueue(callback);
        // The await result is ignored; on a timeout the returned list is empty or short, and the
        // caller's assertEquals fails.
        recorder.done.await(10, TimeUnit.SECONDS);
        return recorder.events;
    }

    @Test
    public void getApiSendsBasicParamsAndReadsJson() throws Exception {
        App app = App.instance();
        // Device id, version name, brand and model are set before the call because the request
        // must carry them as the sid, appVersion, brand and model query parameters.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("x1");
        server.enqueue(new MockResponse().setBody("{\"name\":\"ann\"}"));
        SefRecorder recorder = new SefRecorder();
        assertEquals(Collections.singletonList("success ann"), call(new Callback<>(recorder), recorder));

        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("/user", url.encodedPath());
        assertEquals("3", url.queryParameter("id"));
        assertEquals("dev-1", url.queryParameter("sid"));
        assertEquals("2.1", url.queryParameter("appVersion"));
        assertEquals("acme", url.queryParameter("brand"));
        assertEquals("x1", url.queryParameter("model"));
        assertEquals("t1", request.getHeader("X-Token"));
    }

    @Test
    public void retrofitIsKeptPerApiUntilReset() {
        UserApi api = UserApi.get();
        client.getApi(api);
        Retrofit first = api.getRetrofit();
        client.getApi(api);
        // A second getApi must reuse the Retrofit the API already holds.
        assertSame(first, api.getRetrofit());
        assertSame(api, ApiCreator.instance().getMap().get(UserApi.class.getName()));
        client.reset();
        client.getApi(api);
        // After reset, getApi builds a new Retrofit and stores it back on the same API object.
        assertNotSame(first, api.getRetrofit());
        assertNotNull(api.getRetrofit());
    }

    @Test
    public void unsuccessfulResponsesReachEachCallbackKind() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        SefRecorder sef = new SefRecorder();
        assertEquals(Collections.singletonList("exception 500"), call(new Callback<>(sef), sef));

        server.enqueue(new MockResponse().setResponseCode(500));
        SfRecorder sf = new SfRecorder();
        // The same 500 given to an ICallbackSF ends in onSuccess with null data, not in onFailure.
        assertEquals(Collections.singletonList("success null"), call(new Callback<>(sf), sf));
    }

    @Test
    public void handleExceptionCanStopAnUnsuccessfulResponse() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        CountDownLatch handled = new CountDownLatch(1);
        SefRecorder recorder = new SefRecorder();
        client.getApi(UserApi.get()).user(3).enqueue(new CallbackHE<User>(recorder) {
            @Override
            protected boolean handleException(Call<User> call, Response<User> response) {
                handled.countDown();
                // Returning false stops the response here, so the recorder must see nothing; this
                // is why the test waits on handled and not on the recorder's latch.
                return false;
            }
        });
        assertTrue(handled.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.emptyList(), recorder.events);
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        int port;
        // A server socket is bound on port 0 and closed at once, which leaves a port with nothing
        // listening, so the call fails when it tries to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        baseUrl = "http://127.0.0.1:" + port + "/";
        SefRecorder recorder = new SefRecorder();
        // Seen only as the plain ICallback, which exercises the CallbackHE constructor taking that
        // interface.
        ICallback<User> plain = recorder;
        assertEquals(Collections.singletonList("failure"), call(new CallbackHE<>(plain), recorder));
    }
}
