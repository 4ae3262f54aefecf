/*
 * Sends a real form POST through FormHttpCaller to a local MockWebServer and checks which
 * OnCompleteListener callback the ResponseHandler reaches, and with what object. Each test queues
 * one reply or shuts the server down, then calls post, which pumps the main looper until the
 * listener has recorded a callback. The listener writes to the shared calls list and result field,
 * and the assertions read them afterwards.
 */
package com.jalvira.nvds.httpcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidlib.constant.Constants;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.vo.LoginVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The form-call path as the screens join it: FormHttpCaller, ResponseHandler, AsycResponseParcer, ResponseParser, OnCompleteListener. */
@RunWith(RobolectricTestRunner.class)
public class FormCallPathTest {

    /**
     * A new server is created and started before each test and shut down after it.
     */
    private MockWebServer server;
    /**
     * Holds one entry per callback, such as "success 101"; post requires exactly one entry.
     */
    private final List<String> calls = new ArrayList<>();
    private Object result;

    /**
     * Each callback records its kind and, where given, the request code, so a test can tell which
     * path ran and for which request.
     */
    private final OnCompleteListener listener = new OnCompleteListener() {
        @Override public void onSuccessComplete(Object r, int requestCode) { calls.add("success " + requestCode); result = r; }
        @Override public void onFailComplete(Object r, int requestCode) { calls.add("fail " + requestCode); result = r; }
        @Override public void onError(Object r) { calls.add("error"); result = r; }
    };

    @Before public void start() throws Exception { server = new MockWebServer(); server.start(); }
    @After public void stop() throws Exception { server.shutdown(); }

    /**
     * The email pair has a null value; the first test expects it to be encoded as an empty value,
     * giving action=loginvalidate&email=.
     */
    private void post(String url) throws InterruptedException {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("action", "loginvalidate"));
        pairs.add(new NameValuePair("email", (String) null));
        // Request code 101 is the value the listener reports back in "success 101" and "fail 101".
        new FormHttpCaller(RuntimeEnvironment.getApplication(), url, APIType.METHOD_POST, pairs, 101, new ResponseHandler(listener)).execute();
        // Polls for up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
        // round so that callbacks posted to it run under Robolectric.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback: a duplicate or a missing one both fail here.
        assertEquals(1, calls.size());
    }

    @Test public void successReachesOnSuccessWithTheVoOfItsRequestCode() throws Exception {
        // With success true, request code 101 is expected to yield a LoginVo whose data carries
        // the auth_token.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"response_code\":200,\"message\":\"ok\",\"error\":\"\",\"data\":{\"auth_token\":\"T1\"}}"));
        post(server.url("/services/services_v4.php").toString());
        assertEquals("success 101", calls.get(0));
        assertEquals("T1", ((LoginVo) result).getData().getAuthToken());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("action=loginvalidate&email=", request.getBody().readUtf8());
    }

    @Test public void successFalseReachesOnFailWithTheErrorText() throws Exception {
        // With success false, onFail gets the error text and response_code 401 as its status code.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"response_code\":401,\"message\":\"\",\"error\":\"Unknown e-mail\"}"));
        post(server.url("/services/services_v4.php").toString());
        assertEquals("fail 101", calls.get(0));
        assertEquals("Unknown e-mail", ((BaseVo) result).getError());
        assertEquals(401, ((BaseVo) result).getStatus_code());
    }

    @Test public void malformedBodyReachesOnErrorWithInvalidResponse() throws Exception {
        // A body that is not JSON ends in onError with the ERR_INVALID_RESPONSE message.
        server.enqueue(new MockResponse().setBody("<html>not json"));
        post(server.url("/services/services_v4.php").toString());
        assertEquals("error", calls.get(0));
        assertEquals(Constants.ERR_INVALID_RESPONSE, ((BaseVo) result).getCustomException().getMessage());
    }

    @Test public void unreachableServerReachesOnError() throws Exception {
        // The URL is taken before shutdown, so the request goes to a closed port; the connection
        // failure must reach onError with a non-empty message.
        String url = server.url("/services/services_v4.php").toString();
        server.shutdown();
        post(url);
        assertEquals("error", calls.get(0));
        assertNotNull(((BaseVo) result).getCustomException());
        assertTrue(((BaseVo) result).getCustomException().getMessage().length() > 0);
    }
}
