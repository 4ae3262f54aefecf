/*
 * Receives a parsed response's outcome: success, failed status, or a parse error with its BaseVo.
 */
package com.jalvira.nvds.httpcommon;

public interface OnCompleteListener {
    public void onSuccessComplete(Object result, int requestCode);

    public void onFailComplete(Object result, int requestCode);

    public void onError(Object customException);
}
