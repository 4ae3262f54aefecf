package com.jalvira.nvds.httpcommon;

import com.androidlib.customexception.CustomException;
import com.mimevia.httplib.http.HttpResponseListener;
import com.mimevia.httplib.vo.BaseVo;

import java.io.IOException;
import java.io.StringReader;

/**
 * Bridges FormHttpCaller to the app's listeners: an answer is decoded by AsycResponseParcer into
 * the VO its request code selects and reaches onSuccessComplete / onFailComplete (or onError when
 * it cannot be decoded). No answer at all, or an empty one, goes straight to onError with a BaseVo
 * whose CustomException says what failed, so every caller can close its progress dialog.
 */
public class ResponseHandler implements HttpResponseListener {

    /**
     * CustomException code of a call that got no usable answer (2 is an answer that could not be
     * decoded).
     */
    private static final int ERR_CODE_NO_ANSWER = 1;

    private final OnCompleteListener onCompleteListener;

    public ResponseHandler(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public void onResponse(int requestCode, String response) {
        if (response == null || response.trim().isEmpty()) {
            // AsycResponseParcer drops an empty body without a callback; say so instead.
            reportError("The server sent an empty answer");
            return;
        }
        new AsycResponseParcer(new StringReader(response), requestCode, onCompleteListener).execute();
    }

    @Override
    public void onFailure(int requestCode, IOException exception) {
        String reason = exception.getMessage();
        if (reason == null || reason.isEmpty()) {
            reason = exception.getClass().getSimpleName();
        }
        reportError("Could not get an answer from the server: " + reason);
    }

    private void reportError(String message) {
        BaseVo baseVo = new BaseVo();
        baseVo.setCustomException(new CustomException(message, ERR_CODE_NO_ANSWER));
        onCompleteListener.onError(baseVo);
    }
}
