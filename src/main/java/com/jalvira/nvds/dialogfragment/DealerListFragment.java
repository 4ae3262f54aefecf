/*
 * Shows a full-screen dialog that lists dealers fetched from the web service page by page, lets
 * the user filter or search them and tick dealers, and then sends an assignment. Ticked ids reach
 * mDealerList through the adapter's add and remove callbacks. The assign button either posts the
 * product groups given to newInstance together with those ids, or, when Share.dealer_dialog is
 * "Inquiry", posts a JSON body built from Share fields on a background task. FormHttpCaller
 * replies come back through ResponseHandler to onSuccessComplete, onFailComplete or onError, which
 * branch on the request code, update paging state and close the progress dialog. onViewCreated
 * must run initViews before initListner and loadDealerList, because both use the views it looks
 * up.
 */
package com.jalvira.nvds.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.DealerListAdapter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.DiscussionVo;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerListFragment extends DialogFragment implements OnCompleteListener, DealerListAdapter.OnDealerClickListener {

    private static final String TAG = DealerListFragment.class.getName();
    private static final String ASSIGN_ITEM = "assign_item";
    /**
     * Each page returned by a list or search request is appended here in arrival order, next to
     * what the adapter receives.
     */
    List<DiscussionVo.DataVo> dealerList = new ArrayList<>();
    /**
     * Ids of ticked dealers, created on the first add, so null means nothing has been ticked since
     * the fragment was created.
     */
    private List<String> mDealerList;
    private EditText edtSearch;
    /**
     * Page counter sent as start_index; it is incremented after each successful list response, so
     * it reads 1 when the first page after a reset arrives.
     */
    private int pageIndex = 0;
    /**
     * Turns false once a page comes back with fewer than MAX_ITEM rows, and hideSearch sets it
     * back to true before reloading.
     */
    private boolean moreItemLoad = true;
    private boolean isLoading = true;
    private String searchText = "";
    /**
     * Page size sent with every list and search request, and also the row count below which a page
     * counts as the last one.
     */
    private final static int MAX_ITEM = 20;
    private RecyclerView viewList;
    /**
     * Set once a search request has been sent, so hideSearch knows the adapter holds search
     * results and reloads the full list.
     */
    private boolean isSearch;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    private OnMyDialogResult mDialogResult;

    /**
     * The cast to ArrayList succeeds only when the caller passes an ArrayList, and the items must
     * be Parcelable for the bundle to hold them.
     */
    public static DealerListFragment newInstance(List<GroupListVo.DataVo> products) {
        DealerListFragment dialog = new DealerListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ASSIGN_ITEM, (ArrayList<? extends Parcelable>) products);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why the title is
        // removed here rather than after the view exists; the transparent background lets the
        // layout draw its own.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists once the dialog is shown, so the full-screen size is applied in
            // onStart rather than at creation.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the mode flag means the next dialog takes the group-assign path unless a caller
        // sets "Inquiry" again.
        Share.dealer_dialog="";
        final FragmentActivity activity = getActivity();
        // The host activity must implement DialogInterface.OnDismissListener, otherwise this cast
        // throws ClassCastException.
        if (activity != null) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * finish(true) is called both when the cancel icon is tapped and after a group assignment
     * succeeds.
     */
    public interface OnMyDialogResult {
        void finish(boolean result);
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    /**
     * Returns false when nothing has been ticked yet, since the list is null until the first add.
     */
    public boolean containsDealer(String id) {
        return mDealerList != null && mDealerList.contains(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        return inflater.inflate(R.layout.fragment_dialog_dealer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListner();
        loadDealerList();

    }

    private void initListner() {
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable; the field must have one set or the bounds lookup throws.
                final int DRAWABLE_RIGHT = 2;

                // Only a finger lift is checked. Example: with a right edge of 1000 and a drawable
                // 60 wide, a lift at raw x 950 clears the search, while one at 900 returns false
                // and the EditText handles the touch normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the right-hand drawable clears the search
                    if (motionEvent.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit filters the adapter's current rows locally without any request; the
                // adapter set in initLayoutManager must already exist.
                String text = edtSearch.getText().toString();
                DealerListAdapter dealerListAdapter = (DealerListAdapter) viewList.getAdapter();
                dealerListAdapter.getFilter().filter(text);
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // && binds tighter than ||, so the Enter key counts only on ACTION_DOWN, and
                // keyEvent is read only when actionId is neither SEARCH nor DONE.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String text = edtSearch.getText().toString().trim();
                    // Submitting the same term again, ignoring case, only hides the keyboard;
                    // because searchText starts as "", an empty submission also ends here.
                    if (searchText != null && searchText.equalsIgnoreCase(text)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    Toast.makeText(getActivity(), "Search", Toast.LENGTH_SHORT).show();
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = text;
                    // Paging restarts at 0 so that the response arrives with pageIndex 1 and
                    // replaces the adapter rows instead of appending to them.
                    pageIndex = 0;
                    loadSearchDataSet();
                    return true;
                }
                return false;
            }

        });

        getView().findViewById(R.id.fddl_ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback reports true even when the user just cancels.
                if (mDialogResult != null) {
                    mDialogResult.finish(true);
                }
                dismiss();
            }
        });

        getView().findViewById(R.id.fddl_tvGroupAssign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "Inquiry" mode assigns the single dealer held in Share.dealer_id, where "0"
                // means none has been chosen yet.
                if(Share.dealer_dialog.equals("Inquiry"))
                {
                    if(Share.dealer_id.equals("0"))
                    {
                        Toast.makeText(getActivity(), "Plz select dealer", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Assign_dealer();
                    }

                }else {
                    // The group-assign mode needs at least one ticked dealer before anything is
                    // sent.
                    if (mDealerList != null && mDealerList.size() > 0) {
                        submitAssignItems();
                    } else
                        Toast.makeText(getActivity(), "No Dealer Assign found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Assign_dealer()
    {
        // The base URL reaches doInBackground as urls[0].
        new HttpAsyncTask().execute(WsUrl.Base_URL);
    }
    private void initViews(View view) {
        viewList = (RecyclerView) view.findViewById(R.id.fddl_rvGrouptLIst);
        edtSearch = (EditText) view.findViewById(R.id.fddl_edtSearchProduct);
        initLayoutManager();
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        viewList.setLayoutManager(layoutManager);
        // The fragment is passed as the click listener, so ticks and unticks in the list reach
        // onDealerAddListner and onDealerRemoveListener.
        viewList.setAdapter(new DealerListAdapter(getActivity(), this));
    }

    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
        // Focus is requested before the keyboard is shown so the keyboard attaches to the search
        // field.
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    public void hideSearch() {
        // Clearing the term lets the same term be searched again after the field is cleared.
        searchText = "";
        // The full list is reloaded from page 0 only when a search actually ran; otherwise the
        // adapter already holds the unfiltered rows.
        if (isSearch) {
            pageIndex = 0;
            moreItemLoad = true;
            loadDealerList();
        }
        isSearch = false;
    }

    private void loadDealerList() {
        // Search uses the same request code, so both kinds of response go through the same paging
        // branch in onSuccessComplete.
        isLoading = true;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        params.add(new NameValuePair("action", "dealerslist"));
        params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
        params.add(new NameValuePair("start_index", pageIndex));
        params.add(new NameValuePair("page_size", MAX_ITEM));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                params, WsRequestCode.REQUEST_CODE_DISCUSSION_LIST, new ResponseHandler(this)).execute();
    }

    private void loadSearchDataSet() {
        // The term is trimmed when it is submitted, so whitespace alone reaches this check as
        // empty and gets a toast, with no request sent and isSearch left unchanged.
        if (searchText.length() > 0) {
            isSearch = true;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            params.add(new NameValuePair("action", "dealerlist"));
            params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            params.add(new NameValuePair("search_term", searchText));
            params.add(new NameValuePair("start_index", pageIndex));
            params.add(new NameValuePair("page_size", MAX_ITEM));
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                    params, WsRequestCode.REQUEST_CODE_DISCUSSION_LIST, new ResponseHandler(this)).execute();
        } else Toast.makeText(getActivity(), "Invalid Search", Toast.LENGTH_SHORT).show();
    }

    private void submitAssignItems() {
        // Null means there were no arguments, no items, or JSON building failed; in that case
        // nothing is sent and no message is shown.
        String generatedProductId = generateProductJsonValues();
        if (generatedProductId != null) {
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            params.add(new NameValuePair("action", "groupassign"));
            params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            // The ids go as the list's toString form; for example ids "4" and "9" become "[4, 9]".
            params.add(new NameValuePair("dealer_id", mDealerList.toString()));
            params.add(new NameValuePair("group_id", generatedProductId));
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,
                    params, WsRequestCode.REQUEST_CODE_GROUP_ASSIGN, new ResponseHandler(this)).execute();
        }
    }

    private String generateProductJsonValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads back the list stored under ASSIGN_ITEM by newInstance.
            List<GroupListVo.DataVo> assignItems = (List<GroupListVo.DataVo>) bundle.get(ASSIGN_ITEM);

            // builds [{productGroupId: productId}, ...]
            if (assignItems.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject subJsonObject = null;
                    for (int i = 0; i < assignItems.size(); i++) {
                        GroupListVo.DataVo selectedProduct = assignItems.get(i);
                        subJsonObject = new JSONObject();
                        // Each product becomes its own object keyed by its group id; for example
                        // group "g1" with product "p7" and group "g2" with "p8" give
                        // [{"g1":"p7"},{"g2":"p8"}]. JSONObject.put throws on a null key.
                        subJsonObject.put(selectedProduct.getProductGroupId(), selectedProduct.getProductId());
                        jsonArray.put(subJsonObject);
                    }

                    return jsonArray.toString();
                } catch (JSONException e) {
                    // Both catch blocks only log the error, so control falls through to the null
                    // return below.
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onSuccessComplete(Object data, int taskCode) {
        if (taskCode == WsRequestCode.REQUEST_CODE_DISCUSSION_LIST) {
            isLoading = false;
            DiscussionVo dealerVo = (DiscussionVo) data;
            // Incremented before the adapter check below, so the first page after a reset is seen
            // as pageIndex 1.
            pageIndex++;
            // Example: a page of 20 rows keeps loading enabled, while a page of 7 marks the end of
            // the data.
            if (MAX_ITEM > dealerVo.getData().size()) {
                moreItemLoad = false;
            }
            final DealerListAdapter dealerListAdapter = (DealerListAdapter) viewList.getAdapter();
            // The first page replaces the adapter's content through setAllItems, and later pages
            // go through setItems; both are also appended to dealerList.
            if (dealerListAdapter != null && pageIndex == 1) {
                dealerList.addAll(dealerVo.getData());
                dealerListAdapter.setAllItems(dealerVo.getData());
            } else if (dealerListAdapter != null) {
                dealerListAdapter.setItems(dealerVo.getData());
                dealerList.addAll(dealerVo.getData());
            }
        } else if (taskCode == WsRequestCode.REQUEST_CODE_GROUP_ASSIGN) {
            BaseVo baseVo = (BaseVo) data;
            // A non-empty error text takes priority over the message in the toast.
            String msg = (baseVo.getError() != null && baseVo.getError().length() > 0) ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            if (mDialogResult != null) {
                mDialogResult.finish(true);
            }
            // Dismissing also runs onDismiss, which resets Share.dealer_dialog and notifies the
            // activity.
            dismiss();
        }
        else if (taskCode == WsRequestCode.REQUEST_CODE_INQUIRY_ASSIGN_DEALER) {
            Toast.makeText(getActivity(), "Successfully assign", Toast.LENGTH_SHORT).show();
        }
        Log.e("TAG","that is call-----onsuccess---->");
        // The progress dialog is closed whatever the request code is.
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object data, int taskCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo responseVo = (BaseVo) data;
        // No toast is shown when Util.isAuthenticationError returns true for the status code.
        boolean isAuth = Util.isAuthenticationError(getActivity(), responseVo.getStatus_code());
        if (!isAuth) {
            // Unlike the success branch, getError is not null-checked here, so it must be
            // non-null.
            String msg = (responseVo.getError().length() > 0) ? responseVo.getError() : responseVo.getMessage();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object data) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) data;
        // The toast text comes from the response's custom exception, which must be present.
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDealerAddListner(String dealerId) {
        if (mDealerList == null)
            mDealerList = new ArrayList<>();
        // Ids are not checked for duplicates, so ticking the same dealer twice adds it twice, and
        // List.remove(Object) below drops only the first copy.
        mDealerList.add(dealerId);
    }

    @Override
    public void onDealerRemoveListener(String dealerId) {
        if (mDealerList != null && mDealerList.size() > 0)
            mDealerList.remove(dealerId);
    }
    /**
     * Posts the inquiry assignment as a JSON body outside FormHttpCaller. Being an inner class, it
     * reads the fragment's activity and dialog directly.
     */
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an empty, indeterminate, non-cancelable dialog; onPreExecute runs on the UI
            // thread before the background work starts.
            pd = ProgressDialog.show(getActivity(), "", "", true, false);
            pd.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is also dismissed inside doInBackground once a response has been parsed.
            pd.dismiss();

        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            HttpClient httpclient = null;
            String result = "";
            JSONObject json = new JSONObject();
            try {
                httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                String jsonStr;
                // convert JSONObject to String
                json = new JSONObject();
                // The body combines saved login settings with Share.action_dealer_id and
                // Share.dealer_id, plus a fixed status_id.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "updateproductordersample");
                json.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                json.accumulate("type_id", AppSetting.getString(getActivity(), "user_id", ""));
                json.accumulate("id", Share.action_dealer_id);
                json.accumulate("assign_dealer_id", Share.dealer_id);
                json.accumulate("status_id", "60");
                jsonStr = json.toString();
                // The content type marks the body as JSON rather than form fields.
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonStr));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                // convert inputstream to string
                if (inputStream != null) {
                    result = com.jalvira.nvds.Share.convertInputStreamToString(inputStream);

                    // response_code is compared as the string "200"; if the key is missing,
                    // getString throws a JSONException, which is caught below.
                    JSONObject responseObject = new JSONObject(result);
                    pd.dismiss();
                    if (responseObject.getString("response_code").equals("200")) {

                        // The activity is taken before the dialog is dismissed, and the alert is
                        // posted through runOnUiThread because AlertDialog must be shown on the UI
                        // thread.
                        final FragmentActivity activity = getActivity();
                        getDialog().dismiss();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Successfull");
                                    builder.setNegativeButton("OK", null);
                                    builder.show();
                                }
                            });
                        }

                    }
                } else
                    result = "Did not work!";
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Shutting down in finally releases the client's connections whether the
                    // request succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
            }
            // Returns the raw response text, or "Did not work!" when the entity has no content
            // stream; onPostExecute does not use it.
            return result;
        }
    }
}
