/*
 * Declares the server calls as a Retrofit interface that ApiClient turns into a working proxy.
 * Every method posts to the same relative path, so calls differ only in the body they send and the
 * type the reply is parsed into. A String body is checked by the scalars converter first and sent
 * unchanged, while a HashMap body falls through to Gson and is written as a JSON object. Replies
 * become either raw text or a model parsed by the lenient Gson, and one method sends form fields
 * instead.
 */
package com.jalvira.nvds.new_module.api;

import com.mimevia.httplib.vo.BaseVo;
import com.jalvira.nvds.new_module.model.AddCartSizes;
import com.jalvira.nvds.new_module.model.AdvancedFilterModel;
import com.jalvira.nvds.new_module.model.AutoSearchItem;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.CancellationOrderDetail;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.new_module.model.DealerList;
import com.jalvira.nvds.new_module.model.DealerMenu;
import com.jalvira.nvds.new_module.model.DeleteItemFromCollection;
import com.jalvira.nvds.new_module.model.DeleteResponse;
import com.jalvira.nvds.new_module.model.Filters;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.InquiryOrderDetail;
import com.jalvira.nvds.new_module.model.LoyaltyPoint;
import com.jalvira.nvds.new_module.model.ManageOrder;
import com.jalvira.nvds.new_module.model.MasterPresentationDetail;
import com.jalvira.nvds.new_module.model.NotificationCount;
import com.jalvira.nvds.new_module.model.NotificationList;
import com.jalvira.nvds.new_module.model.OrderDetail;
import com.jalvira.nvds.new_module.model.OrdersList;
import com.jalvira.nvds.new_module.model.PresentationCount;
import com.jalvira.nvds.new_module.model.ProductInfo;
import com.jalvira.nvds.new_module.model.PurchaseItemNew;
import com.jalvira.nvds.new_module.model.PurchaseProductInfo;
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;
import com.jalvira.nvds.new_module.model.ShareOption;
import com.jalvira.nvds.new_module.model.SortByModel;
import com.jalvira.nvds.new_module.model.TotalLoyaltyPoint;
import com.jalvira.nvds.new_module.model.UpdateSizeInProduct;
import com.jalvira.nvds.vo.InvoiceListVo;
import com.jalvira.nvds.vo.PackingSlipVo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * For callers that have already built the JSON text themselves; Gson keeps only the reply
     * fields that BaseResponse declares and ignores the rest.
     */
    @POST(ApiClient.postURL)
    Call<BaseResponse> justCallTheApi(@Body String jsonobj);

    /**
     * Returns the reply body as plain text without parsing it, so a reply that is not valid JSON
     * does not fail here and the caller must read it.
     */
    @POST(ApiClient.postURL)
    Call<String> justCallTheStringApi(@Body String jsonobj);

    /**
     * Same call as the String form, but Gson serializes the map, so its values may be strings,
     * numbers, lists or nested maps.
     */
    @POST(ApiClient.postURL)
    Call<BaseResponse> justCallTheApi(@Body HashMap<String, Object> jsonobj);

    /**
     * Map body sent as JSON, with the reply left as raw text for the caller to read.
     */
    @POST(ApiClient.postURL)
    Call<String> justCallTheStringApi(@Body HashMap<String, Object> jsonobj);

    /**
     * The reply type comes from the httplib library rather than from this module's model package.
     */
    @POST(ApiClient.postURL)
    Call<BaseVo> sendTokenToServer(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<BaseResponse> cancelQuotation(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<ManageOrder> apiManageOrderTotal(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<OrdersList> apiOrdersList(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<OrderDetail> apiOrderDetail(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<DealerMenu> apiDealerMenuPermission(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<DealerList> getDealerList(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<InvoiceListVo> apiInvoiceList(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<PackingSlipVo> apiPackingList(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<GroupList> apiGroupList(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<SortByModel> apiSortBy(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<Filters> apiFilters(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<AdvancedFilterModel> advancedFilter(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<AutoSearchItem> apiAutoSearchSaleItems(@Body HashMap<String, Object> jsonobj);

    /**
     * Parsed into the same GroupList type as apiGroupList, so both replies must share that shape.
     */
    @POST(ApiClient.postURL)
    Call<GroupList> selectedItems(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<NotificationCount> apiNotificationCount(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<NotificationList> apiNotification(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<MasterPresentationDetail> apiMasterPresentationDetail(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<ShareOption> apiShareOption(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<PresentationCount> apiGetPresentationCount(@Body HashMap<String, Object> jsonobj);

    /**
     * The reply is read as DeleteResponse rather than BaseResponse.
     */
    @POST(ApiClient.postURL)
    Call<DeleteResponse> apiDeletePurchaseProduct(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<PurchaseProductInfo> apiGetPurchaseProductInfo(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<ProductInfo> apiGetProductInfo(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<AddCartSizes> addCartSizes(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<UpdateSizeInProduct> updateSizeProductDetail(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<CartSizes> getCartSizes(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<DeleteItemFromCollection> deleteItemFromCollection(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<TotalLoyaltyPoint> apiTotalLoyaltyPoint(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<LoyaltyPoint> apiLoyaltyPointHistory(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<CancellationOrderDetail> apiCancellationOrderDetail(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<QuotationOrderDetail> apiQuotationOrderDetail(@Body HashMap<String, Object> jsonobj);

    /**
     * The reply is parsed into the same QuotationOrderDetail type that apiQuotationOrderDetail
     * returns.
     */
    @POST(ApiClient.postURL)
    Call<QuotationOrderDetail> apiUpdateQuotation(@Body HashMap<String, Object> jsonobj);

    @POST(ApiClient.postURL)
    Call<PurchaseItemNew> getPurchaseItemGallery(@Body HashMap<String, Object> jsonobj);

    /**
     * Takes prebuilt JSON text, unlike most methods here, so the caller must format and escape the
     * whole body itself.
     */
    @POST(ApiClient.postURL)
    Call<BaseResponse> updateCart(@Body String jsonObject);

    @POST(ApiClient.postURL)
    Call<BaseResponse> updateCartSizes(@Body String jsonObject);
     /**
      * Takes a map, while updateCartSizes just above takes text; both replies are read as
      * BaseResponse.
      */
     @POST(ApiClient.postURL)
    Call<BaseResponse> removeCartSizes(@Body HashMap<String, Object> jsonobj);


    /**
     * The body is sent as text, the same way as updateCart.
     */
    @POST(ApiClient.postURL)
    Call<BaseResponse> admintypeDealerInquiry(@Body String jsonObject);

    @POST(ApiClient.postURL)
    Call<InquiryOrderDetail> apiInquiryOrderDetail(@Body HashMap<String, Object> jsonobj);

    /**
     * Differs from apiUpdateQuotation only in its reply type, which here is InquiryOrderDetail.
     */
    @POST(ApiClient.postURL)
    Call<InquiryOrderDetail> apiUpdateQuotation2(@Body HashMap<String, Object> jsonobj);

    /**
     * Confirms a quotation. Sent as a form (auth_token, action, status_id, inquiry_code), since
     * Retrofit builds a body from separate arguments only as form fields.
     */
    @FormUrlEncoded
    @POST(ApiClient.postURL)
    Call<BaseResponse> apiConfirmInquiry(@Field("auth_token") String authToken, @Field("action") String action,
                                         @Field("status_id") String statusId, @Field("inquiry_code") String inquiryCode);

}
