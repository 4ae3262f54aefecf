package com.jalvira.nvds.httpcommon;

import android.os.AsyncTask;

import com.androidlib.customexception.CustomException;
import com.mimevia.httplib.vo.BaseVo;

import java.io.Reader;

/**
 * Parses a response body off the main thread. The result goes to the listener on the main thread,
 * tagged with the request code that started it.
 */
class AsycResponseParcer extends AsyncTask<Void, Void, BaseVo> {
    private Reader reader;
    private int requestCode;
    private OnCompleteListener onCompleteListener;
    /**
     * The reader is read once, in doInBackground. Like any AsyncTask, an instance can be executed
     * only once.
     */
    public AsycResponseParcer(Reader reader, int requestCode, OnCompleteListener onCompleteListener) {
        this.reader = reader;
        this.requestCode = requestCode;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    protected BaseVo doInBackground(Void... voids) {
        BaseVo baseVo = null;
        try {
            // Each code selects the VO type to decode into. A code with no case, such as 121 or
            // 125 to 127, leaves baseVo null, so no listener callback fires at all.
            switch (requestCode) {
                case 101:
                    baseVo = ResponseParser.parseGetLoginVerification(reader);
                    break;
                // 102 and 104 share one parser, so only requestCode lets the listener tell them
                // apart.
                case 102:
                case 104:
                    baseVo = ResponseParser.parseGetOtpVerification(reader);
                    break;
                case 103:
                    baseVo = ResponseParser.parseGetGroupList(reader);
                    break;
                case 105:
                    baseVo = ResponseParser.parseGetCartQuantitySubmit(reader);
                    break;
                case 106:
                    baseVo = ResponseParser.parseGetCartList(reader);
                    break;
                // Same parser as 106; only the code reported back differs.
                case 122:
                    baseVo = ResponseParser.parseGetCartList(reader);
                    break;
                case 107:
                    baseVo = ResponseParser.parseGetCartItemRemove(reader);
                    break;
                case 108:
                    baseVo = ResponseParser.parseGetCartCheckOut(reader);
                    break;
                case 109:
                    baseVo = ResponseParser.parseGetDiscussion(reader);
                    break;
                case 110:
                    baseVo = ResponseParser.parseGetChatList(reader);
                    break;
                case 111:
                    baseVo = ResponseParser.parseGetAddChatList(reader);
                    break;
                case 112:
                    baseVo = ResponseParser.parseGetStatusSyn(reader);
                    break;
                case 113:
                    baseVo = ResponseParser.parseGetOrderList(reader);
                    break;
                case 114:
                    baseVo = ResponseParser.parseGetGroupAssign(reader);
                    break;
                case 115:
                    baseVo = ResponseParser.parseGetOrderConfirm(reader);
                    break;
                case 116:
                    baseVo = ResponseParser.parseGetUpdates(reader);
                    break;
                case 117:
                    baseVo = ResponseParser.parseGetRateConfirm(reader);
                    break;
                case 118:
                    baseVo = ResponseParser.parseGetGalleryList(reader);
                    break;
                case 120:
                    baseVo = ResponseParser.parseGetGalleryListDB(reader);
                    break;
                case 119:
                    baseVo = ResponseParser.parseGetInvoiceList(reader);
                    break;
                case 123:
                    baseVo = ResponseParser.parseGetinquirylist(reader);
                    break;
                case 124:
                    baseVo = ResponseParser.parseGetinquiryAdminDetailList(reader);
                    break;
                case 128:
                    baseVo = ResponseParser.parseGetinquiryDealerDetailList(reader);
                    break;
                case 129:
                    baseVo = ResponseParser.parseGetinquiryDealer_info(reader);
                    break;
                case 130:
                    baseVo = ResponseParser.parseGetPresentationMaster(reader);
                    break;
                case 131:
                    baseVo = ResponseParser.parseGetPresentationShared(reader);
                    break;
                case 132:
                    baseVo = ResponseParser.parseGetPresentationComments(reader);
                    break;
                case 133:
                    baseVo = ResponseParser.parseGetPresentationShareDropDownList(reader);
                    break;
                case 134:
                    baseVo = ResponseParser.parseGetPresentationSpecification(reader);
                    break;
                case 135:
                    baseVo = ResponseParser.parseGetProfileContectDetail(reader);
                    break;
                case 136:
                    baseVo = ResponseParser.parseGetProfileUserDetail(reader);
                    break;
                case 137:
                    baseVo = ResponseParser.parseGetProfileArchitectList(reader);
                    break;
                case 138:
                    baseVo = ResponseParser.parseGetProfileArchitectPresentationList(reader);
                    break;
                case 139:
                    baseVo = ResponseParser.parseGetProfileArchitectAssignNewGroup(reader);
                    break;
                case 160:
                    baseVo = ResponseParser.parseGetInquiryFollowUp(reader);
                    break;
                case 161:
                    baseVo = ResponseParser.parseGetLoyaltyPoints(reader);
                    break;
                case 162:
                    baseVo = ResponseParser.parseGetPromotionalRequest(reader);
                    break;
                case 163:
                    baseVo = ResponseParser.parseGetProductRequest(reader);
                    break;
                case 164:
                    baseVo = ResponseParser.parseGetProductDetailRequest(reader);
                    break;
                case 165:
                    baseVo = ResponseParser.ApplicationGallery(reader);
                    break;
                case 166:
                    baseVo = ResponseParser.GalleryList(reader);
                    break;
                case 167:
                    baseVo = ResponseParser.ArchitectMapDealerList(reader);
                    break;
                case 168:
                    baseVo = ResponseParser.DeadStockMainData(reader);
                    break;
                case 169:
                    baseVo = ResponseParser.TodayFollowUps(reader);
                    break;
            }
        } catch (CustomException e) {
            // Only CustomException becomes a result, and it is routed to onError. Any other
            // runtime exception escapes the task.
            baseVo = new BaseVo();
            baseVo.setCustomException(e);
            e.printStackTrace();
        }
        return baseVo;
    }

    @Override
    protected void onPostExecute(BaseVo baseVo) {
        super.onPostExecute(baseVo);
            // A null result comes from an unmatched request code or a null or empty body. It is
            // dropped without notifying the listener.
            if (baseVo != null) {
                // A set exception wins over status, so a failed parse never reaches
                // onSuccessComplete or onFailComplete.
                if (baseVo.getCustomException() == null) {
                    // A well-formed response with status false still carries its parsed body to
                    // onFailComplete.
                    if (baseVo.getStatus()) {
                        // onCompleteListener is used without a null check, so it must be non-null
                        // whenever a result arrives.
                        onCompleteListener.onSuccessComplete(baseVo, requestCode);
                    } else {
                        onCompleteListener.onFailComplete(baseVo, requestCode);
                    }
                } else {
                    onCompleteListener.onError(baseVo);
                }
            }
    }
}
