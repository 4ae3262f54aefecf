package com.mimevia.httplib.http;

import java.io.IOException;

/**
 * Receives the outcome of one {@link FormHttpCaller} call, on the main thread, tagged with the
 * request code the call was made with. Exactly one of the two methods is called per call.
 */
public interface HttpResponseListener {

    /**
     * The server answered with a 2xx status; {@code response} is the whole body as text.
     */
    void onResponse(int requestCode, String response);

    /**
     * No usable answer: the server could not be reached, the connection broke, the URL was
     * invalid, or the server answered with a non-2xx status.
     */
    void onFailure(int requestCode, IOException exception);
}
