package com.jalvira.nvds;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Base of the job tests: the app's three ways to the backend (WsUrl, ApiClient, PublicApiClient) point, through the
 * nvds.services setting, at a MockWebServer on this machine that answers each POST by its action value.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    private static final int PORT;

    static {
        // Retrofit hands its callbacks to the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        try (ServerSocket socket = new ServerSocket(0)) {
            PORT = socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("nvds.services", "http://127.0.0.1:" + PORT + "/services/");
    }

    protected MockWebServer server;
    private final Map<String, String> replies = new HashMap<>();
    protected final List<String> bodies = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                synchronized (bodies) {
                    bodies.add(body);
                }
                String reply = replies.get(action(body) + "#" + value(body, "start_index"));
                if (reply == null) reply = replies.get(action(body));
                return new MockResponse().setBody(reply != null ? reply
                        : "{\"success\":false,\"response_code\":404,\"message\":\"\",\"error\":\"unknown action\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), PORT);
    }

    @After
    public void stopBackend() throws Exception {
        // Calls still in flight come back now, to this test's main looper, which is cleared before the next test.
        Thread.sleep(200);
        server.shutdown();
    }

    /** The action of a form or JSON body. */
    protected static String action(String body) {
        Matcher json = Pattern.compile("\"action\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (json.find()) return json.group(1);
        Matcher form = Pattern.compile("(?:^|&)action=([^&]*)").matcher(body);
        try {
            return form.find() ? URLDecoder.decode(form.group(1), "UTF-8") : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** A value of a posted form or JSON body, as text, or null. */
    protected static String value(String body, String key) {
        try {
            if (body.startsWith("{")) return new JSONObject(body).has(key) ? String.valueOf(new JSONObject(body).get(key)) : null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (URLDecoder.decode(kv[0], "UTF-8").equals(key)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** Every body posted so far with that action. */
    protected List<String> all(String action) {
        List<String> found = new ArrayList<>();
        synchronized (bodies) {
            for (String b : bodies) if (action.equals(action(b))) found.add(b);
        }
        return found;
    }

    /** Answers the POSTs of that action whose start_index is {@code page}; other pages get {@link #reply}'s answer. */
    protected void replyPage(String action, int page, String data) {
        reply(action + "#" + page, data);
    }

    /** Answers every POST whose action is {@code action} with the envelope around {@code data} (JSON). */
    protected void reply(String action, String data) {
        replies.put(action, "{\"success\":true,\"response_code\":200,\"message\":\"ok\",\"error\":\"\",\"data\":" + data + "}");
    }

    protected void replyRaw(String action, String json) {
        replies.put(action, json);
    }

    /** The body of the first POST with that action, once it has arrived. */
    protected String posted(final String action) {
        waitFor(() -> {
            synchronized (bodies) {
                for (String b : bodies) if (action.equals(action(b))) return true;
            }
            return false;
        });
        settle();
        synchronized (bodies) {
            for (String b : bodies) if (action.equals(action(b))) return b;
        }
        return null;
    }

    /** Gives a reply that has reached the app the time to come back to the screen. */
    protected static void settle() {
        int[] turns = {0};
        waitFor(() -> ++turns[0] > 20);
    }

    /** Runs the main looper until the condition holds (replies come back on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
