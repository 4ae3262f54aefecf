/*
 * Runs one web-service response through the matching ResponseParser method on a worker thread and
 * reports the outcome to an OnCompleteListener. The caller builds the task with the response
 * Reader, the WsRequestCode value of the request and a listener, then executes it with no
 * arguments. doInBackground picks a parser by request code. onPostExecute, back on the main
 * thread, turns the parsed BaseVo into exactly one of three callbacks, or none when the result is
 * null. The parser drains the reader, so each task and reader serve a single response.
 */
package com.jalvira.nvds.httpcommon;

import android.os.AsyncTask;

import com.androidlib.customexception.CustomException;
import com.jalvira.nvds.constants.WsRequestCode;
import com.mimevia.httplib.vo.BaseVo;

import java.io.Reader;

class AsycResponseParcer extends AsyncTask<Void, Void, BaseVo> {
    /**
     * Response body source, read to the end by the chosen parser inside doInBackground.
     */
    private Reader reader;
    /**
     * WsRequestCode value that selects the parser. It is also passed back to the success and fail
     * callbacks, so one listener can tell several requests apart.
     */
    private int requestCode;
    /**
     * Receives the result in onPostExecute on the main thread.
     */
    private OnCompleteListener onCompleteListener;
    /**
     * Only stores its arguments; nothing is read until the task is executed.
     */
    public AsycResponseParcer(Reader reader, int requestCode, OnCompleteListener onCompleteListener) {
        this.reader = reader;
        this.requestCode = requestCode;
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Runs on a worker thread, so reading the stream and deserializing stay off the UI thread.
     * Returns the parser's BaseVo subclass. When a parser throws CustomException it returns a
     * fresh BaseVo carrying that exception instead. It returns null when no case matches or the
     * parser itself returns null.
     */
    @Override
    protected BaseVo doInBackground(Void... voids) {
        BaseVo baseVo = null;
        try {
            // A code with no case leaves baseVo null, and onPostExecute then calls no listener
            // method at all.
            switch (requestCode) {
                case WsRequestCode.REQUEST_CODE_LOGIN:
                    baseVo = ResponseParser.parseGetLoginVerification(reader);
                    break;
                // These two codes share one parser, which reads the reply as a plain BaseVo.
                case WsRequestCode.REQUEST_CODE_OTP_VERIFICATION:
                case WsRequestCode.REQUEST_CODE_FORGOT_PASSWORD:
                    baseVo = ResponseParser.parseGetOtpVerification(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GROUP_LIST:
                    baseVo = ResponseParser.parseGetGroupList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_CART_QUANTITY_SUBMIT:
                    baseVo = ResponseParser.parseGetCartQuantitySubmit(reader);
                    break;
                // The list and the list-update codes both go to parseGetCartList, so both replies
                // must fit CartListVo. The listener tells them apart only by the request code
                // passed back.
                case WsRequestCode.REQUEST_CODE_CART_LIST:
                    baseVo = ResponseParser.parseGetCartList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_CART_LIST_UPDATE:
                    baseVo = ResponseParser.parseGetCartList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_CART_ITEM_REMOVE:
                    baseVo = ResponseParser.parseGetCartItemRemove(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_CHECK_OUT:
                    baseVo = ResponseParser.parseGetCartCheckOut(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_DISCUSSION_LIST:
                    baseVo = ResponseParser.parseGetDiscussion(reader);
                    break;
                // The chat list and add-message replies are both parsed into ChatVo by parsers
                // with identical bodies.
                case WsRequestCode.REQUEST_CODE_CHAT_LIST:
                    baseVo = ResponseParser.parseGetChatList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_ADD_CHAT_MSG:
                    baseVo = ResponseParser.parseGetAddChatList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_STATUS_SYN:
                    baseVo = ResponseParser.parseGetStatusSyn(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_ORDET_LIST:
                    baseVo = ResponseParser.parseGetOrderList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GROUP_ASSIGN:
                    baseVo = ResponseParser.parseGetGroupAssign(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_ORDER_CONFIRM:
                    baseVo = ResponseParser.parseGetOrderConfirm(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_UPDATES_LIST:
                    baseVo = ResponseParser.parseGetUpdates(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_RATE_CONFIRM:
                    baseVo = ResponseParser.parseGetRateConfirm(reader);
                    break;
                // The gallery list and its DB variant use different parsers and different result
                // classes.
                case WsRequestCode.REQUEST_CODE_GALLERY_LIST:
                    baseVo = ResponseParser.parseGetGalleryList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GALLERY_LIST_DB:
                    baseVo = ResponseParser.parseGetGalleryListDB(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INVOICE_LIST:
                    baseVo = ResponseParser.parseGetInvoiceList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INQUIRY:
                    baseVo = ResponseParser.parseGetinquirylist(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INQUIRY_ADMIN_DETAIL:
                    baseVo = ResponseParser.parseGetinquiryAdminDetailList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INQUIRY_DEALER:
                    baseVo = ResponseParser.parseGetinquiryDealerDetailList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INQUIRY_DEALER_INFO:
                    baseVo = ResponseParser.parseGetinquiryDealer_info(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION:
                    baseVo = ResponseParser.parseGetPresentationMaster(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_SHARED_PRESENTATION:
                    baseVo = ResponseParser.parseGetPresentationShared(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION:
                    baseVo = ResponseParser.parseGetPresentationComments(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GET_SHARED_PRESENTATION_DROP_DOWN_LIST:
                    baseVo = ResponseParser.parseGetPresentationShareDropDownList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION:
                    baseVo = ResponseParser.parseGetPresentationSpecification(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GET_CONTECT_DETAIL:
                    baseVo = ResponseParser.parseGetProfileContectDetail(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_FETCH_DEALER_SUB_USER:
                    baseVo = ResponseParser.parseGetProfileUserDetail(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT:
                    baseVo = ResponseParser.parseGetProfileArchitectList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT_PRESENTATION_LIST:
                    baseVo = ResponseParser.parseGetProfileArchitectPresentationList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_ARCHITECT_ASSIGN_GROUP:
                    baseVo = ResponseParser.parseGetProfileArchitectAssignNewGroup(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_INQUIRY_FOLLOW_UP:
                    baseVo = ResponseParser.parseGetInquiryFollowUp(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_LOYALTY_POINTS:
                    baseVo = ResponseParser.parseGetLoyaltyPoints(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_PROMOTIONAL_REQUEST:
                    baseVo = ResponseParser.parseGetPromotionalRequest(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_PRODUCT_REQUEST:
                    baseVo = ResponseParser.parseGetProductRequest(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_PRODUCT_DETAIL_REQUEST:
                    baseVo = ResponseParser.parseGetProductDetailRequest(reader);
                    break;
                // From here the parser methods lack the parseGet prefix, but each code still maps
                // to exactly one method.
                case WsRequestCode.REQUEST_CODE_APPLICATION_GALLERY:
                    baseVo = ResponseParser.ApplicationGallery(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_GALLERYLIST:
                    baseVo = ResponseParser.GalleryList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_ARCHITECT_MAP_DEALER_LIST:
                    baseVo = ResponseParser.ArchitectMapDealerList(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_DEADSTOCK_DATA:
                    baseVo = ResponseParser.DeadStockMainData(reader);
                    break;
                case WsRequestCode.REQUEST_CODE_TODAY_FOLLOW_UPS:
                    baseVo = ResponseParser.TodayFollowUps(reader);
                    break;
            }
        } catch (CustomException e) {
            // A parse failure becomes a result rather than propagating, so onPostExecute still
            // runs and can route it to onError. This BaseVo holds nothing but the exception.
            baseVo = new BaseVo();
            baseVo.setCustomException(e);
            e.printStackTrace();
        }
        return baseVo;
    }

    /**
     * Runs on the main thread with whatever doInBackground returned. Example: a login reply parsed
     * into LoginVo with status false reaches onFailComplete together with REQUEST_CODE_LOGIN.
     */
    @Override
    protected void onPostExecute(BaseVo baseVo) {
        super.onPostExecute(baseVo);
            // A null result ends here silently. This happens for an unmatched code, a null reader
            // or a parser that returns null.
            if (baseVo != null) {
                // The exception check comes before the status check, because an error BaseVo is
                // built empty and its status says nothing about the reply.
                if (baseVo.getCustomException() == null) {
                    // getStatus alone decides between success and fail. Both callbacks receive the
                    // same object and the request code.
                    if (baseVo.getStatus()) {
                        onCompleteListener.onSuccessComplete(baseVo, requestCode);
                    } else {
                        onCompleteListener.onFailComplete(baseVo, requestCode);
                    }
                } else {
                    // onError gets the whole BaseVo, not the exception and not the request code;
                    // the cause is read back through getCustomException.
                    onCompleteListener.onError(baseVo);
                }
            }
    }
}
