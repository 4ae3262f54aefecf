/*
 * Shows a paged, searchable list of master presentations in a RecyclerView, fetching 20 rows at a
 * time through FormHttpCaller and receiving results through the OnCompleteListener callbacks. The
 * search box, the scroll listener, loadData and onSuccessComplete share pageIndex, searchText,
 * isLoading and moreItemLoad. Any path that sets pageIndex to 0 makes the next successful response
 * replace the adapter's items instead of appending them. onResume resets paging and search and
 * reloads, so coming back from the add/edit screen refreshes the list. Deleting runs in an
 * AsyncTask that posts JSON directly and reloads from the first page on success.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.new_module.widget.CustomAnimator;
import com.jalvira.nvds.presentation.Fragment.add_new_presentation_fragment;
import com.jalvira.nvds.presentation.adpter.MasterPresentationAdapter;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterPresentationFragment extends Fragment implements
        OnCompleteListener, MasterPresentationAdapter.OnDeleteData {

    private RecyclerView rv_master_presentation;
    /**
     * Refreshed from the layout manager on every scroll event and used only by the end-of-list
     * check.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private final int MAX_ITEM = 20;
    /**
     * Page counter sent as start_index; it goes up by one per successful response, so 0 always
     * asks for the first page.
     */
    private int pageIndex = 0;
    /**
     * Starts true so scrolling cannot trigger a load before the first response arrives; each of
     * the three callbacks clears it.
     */
    private boolean isLoading = true;
    /**
     * Cleared when a page comes back with fewer than MAX_ITEM rows; for example, a page of 7 stops
     * further scroll loading until pageIndex returns to 0.
     */
    private boolean moreItemLoad = true;
    private FrameLayout fl_search;
    private EditText et_search;
    private String searchText = "";
    /**
     * Set by onDelete and read later by the delete task's background thread.
     */
    private String delete_mas_pre_id;

    public MasterPresentationFragment() {
    }

    //region======================================== Fragment Life Cycle
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_master_presentation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }
    // endregion =================================== End Fragment Life Cycle

    // region=================================== Private Methods
    private void initView(View view){
        //Back
        view.findViewById(R.id.img_back).setOnClickListener(view1 ->
                requireFragmentManager().popBackStackImmediate());

        // Expands the search bar only while it is hidden; tapping again while it is open does
        // nothing.
        view.findViewById(R.id.img_search).setOnClickListener(v -> {
            if (fl_search.getVisibility() == View.GONE) {
                CustomAnimator.expand(fl_search);
            }
        });

        // The img_search listener above reads fl_search only when clicked, by which time this
        // assignment has run.
        fl_search = view.findViewById(R.id.fl_search);
        et_search = view.findViewById(R.id.et_search);

        // Touching the right-hand drawable clears the search
        et_search.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, so the touch counts
                // as a clear when its raw X falls within that drawable's width from the field's
                // right edge.
                if (event.getRawX() >= (et_search.getRight() - et_search.getCompoundDrawables()[2].getBounds().width())) {
                    searchText = "";
                    CommonUtil.hideKeyboard(requireActivity(), et_search);
                    pageIndex = 0;
                    moreItemLoad = true;
                    // Reloads only if there was text; clearing an already empty field just hides
                    // the keyboard and resets paging state.
                    if (!TextUtils.isEmpty(et_search.getText())) {
                        et_search.setText("");
                        loadData();
                    }
                    // Returning true consumes the touch, so the EditText's own touch handling does
                    // not run for a tap on the icon.
                    return true;
                }
            }
            return false;
        });

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtil.hideKeyboard(requireActivity(), et_search);
                // The trimmed query is kept in searchText and sent with this and every later page
                // request; pageIndex 0 makes the response replace the list.
                searchText = et_search.getText().toString().trim();
                pageIndex = 0;
                loadData();
                handled = true;
            }
            return handled;
        });

        //Cancel
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            CommonUtil.hideKeyboard(requireActivity(), et_search);
            // Cancel reruns the search with whatever text is in the field; it does not clear the
            // query.
            searchText = et_search.getText().toString().trim();
            pageIndex = 0;
            loadData();
        });

        hasEditRight(view);

        //Create New Presentation
        view.findViewById(R.id.tv_createNewPresentation).setOnClickListener(view1 -> {
            // Sets the static Share.edit_architect flag before opening the add screen.
            Share.edit_architect=true;
            pageIndex=0;
            Fragment fragment = new add_new_presentation_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("from","add");
            fragment.setArguments(bundle);
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();
            // Replaces the main container and adds a back-stack entry, so Back returns here and
            // onResume reloads the list.
            transaction.replace(R.id.ch_flMainContainer, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        rv_master_presentation = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rv_master_presentation.setLayoutManager(layoutManager);
        rv_master_presentation.setAdapter(new MasterPresentationAdapter(requireContext(),this));

        rv_master_presentation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Loads the next page once the last visible row reaches the end. For example, with
                // 20 items, first visible position 12 and 8 children, 12 + 8 >= 20 triggers a
                // load. isLoading blocks duplicate requests while one is in flight.
                if (!isLoading && moreItemLoad) {
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        loadData();
                    }
                }
            }
        });
    }//initView


    // Sub users see the create button only when right "205" is granted
    private void hasEditRight(View view) {
        // Applies only to dealer_sub_user; for other user types the button keeps its layout
        // visibility.
        if (AppSetting.getString(requireContext(),"user_type","").equalsIgnoreCase("dealer_sub_user")){
            Gson gson = new Gson();
            String jsonString = AppSetting.getString(requireContext(),"hashmap_subuser_right","");
            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            // The stored rights JSON is parsed into a map keyed by right id.
            HashMap<String, Object> myMap = gson.fromJson(jsonString, type);
            for (Map.Entry m:myMap.entrySet()){
                if (m.getKey().equals("205")) {
                    // Only a value equal to the string "0" hides the button; any other value for
                    // key 205 shows it.
                    if (m.getValue().equals("0")) {//No
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    // region=================================== API
    private void loadData(){
        isLoading =true;
        // Asking for the first page re-enables paging, which a previous short page may have turned
        // off.
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(requireContext(),"auth_token","")));
        params.add(new NameValuePair("action", "master_presentation"));
        params.add(new NameValuePair("dealer_id",  AppSetting.getString(requireContext(),"user_id","")));
        // Sends the page number, not an item offset, as start_index.
        params.add(new NameValuePair("start_index", pageIndex));
        params.add(new NameValuePair("page_size", MAX_ITEM));
        params.add(new NameValuePair("search", searchText));
        // Shows a progress dialog for every page, including scroll loads; each callback dismisses
        // it.
        CommonUtil.showProgressDialog(requireActivity(), getFragmentManager());
        new FormHttpCaller(requireContext(), WsUrl.Base_URL, APIType.METHOD_POST,
                params, WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object callBackData, int communicatorId) {
        CommonUtil.dismissProgressDialog();
        // isLoading is cleared here only for this request code.
        if (communicatorId == WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION) {
            isLoading =false;
            Presentation_master presentationList = (Presentation_master) callBackData;
            // Incremented before the adapter check, so the response to a pageIndex 0 request sees
            // 1 and replaces all items. Later pages are appended through setItems.
            pageIndex++;
            // A page shorter than MAX_ITEM is taken as the last one.
            if (MAX_ITEM > presentationList.getData().size()) {
                moreItemLoad = false;
            }
            MasterPresentationAdapter adapter = (MasterPresentationAdapter) rv_master_presentation.getAdapter();
            if (adapter != null && pageIndex == 1)
                adapter.setAllItems(presentationList.getData());
            else if (adapter != null) {
                adapter.setItems(presentationList.getData());
            }
        }

    }

    @Override
    public void onFailComplete(Object callBackData, int communicatorId) {
        isLoading =false;
        CommonUtil.dismissProgressDialog();
        // Stops if the fragment is detached, since requireContext would throw.
        if (getActivity() == null) return;
        BaseVo object = (BaseVo) callBackData;

        // When Util.isAuthenticationError returns false, toasts the error text, falling back to
        // the message when the error is empty.
        if (!Util.isAuthenticationError(requireContext(), object.getStatus_code())) {
            String message = "";
            if (object.getError().length() > 0) {
                message = object.getError();
            } else {
                message = object.getMessage();
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object callBackData) {
        // Only clears the loading flag and the dialog; no message is shown.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo object = (BaseVo) callBackData;
    }

    @Override
    public void onDelete(String presentation_id) {
        delete_mas_pre_id = presentation_id;
        // Checks connectivity before starting the background delete.
        Boolean net = Share.isNetworkAvaliable(requireActivity());
        if(net) {
            new HttpAsyncTask_delete_pre_master().execute(WsUrl.Base_URL);
        }else{
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdate(String presentation_title, String presentation_id, String presentation_disc) {
        // Follows the same path as creating a presentation, but passes the existing title, id and
        // description with from set to update_mas_pre.
        Share.edit_architect=true;
        Fragment fragment = new add_new_presentation_fragment();
        pageIndex=0;
        Bundle bundle = new Bundle();
        bundle.putString("presentation_id",presentation_id);
        bundle.putString("presentation_title",presentation_title);
        bundle.putString("presentation_dis",presentation_disc);
        bundle.putString("from","update_mas_pre");
        fragment.setArguments(bundle);
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.replace(R.id.ch_flMainContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    // Deletes a master presentation and reloads the list on success
    public class HttpAsyncTask_delete_pre_master extends AsyncTask<String, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute. It stays false when an exception is
         * caught, which leads to the alert path with error possibly unset.
         */
        boolean add_user_responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Skips UI work if the fragment has been detached while the request ran.
            if (getActivity() == null) return;
            if (add_user_responce) {
                // Resetting pageIndex makes the reload replace the list, so the deleted row
                // disappears.
                pageIndex=0;
               loadData();
            } else {//false
                new AlertDialog.Builder(getActivity())
                        .setTitle(error)
                        .setNegativeButton("OK",null)
                        .show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            try {

                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";

                JSONObject jsonObject = new JSONObject();
                // Builds a JSON body with token, presentation id and action, sent as
                // application/json, unlike the form parameters loadData sends.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
                jsonObject.accumulate("presentation_id", delete_mas_pre_id);
                jsonObject.accumulate("action", "delete_presentation");

                // convert JSONObject to JSON to String
                json = jsonObject.toString();

                // set json to StringEntity
                StringEntity se = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(se);

                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Content-type", "application/json");

                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // convert inputStream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject2 = new JSONObject(result);
                    String responseCode = jsonObject2.getString("response_code");
                    // Only a response_code of "200" counts as success; otherwise the server's
                    // error text becomes the alert title.
                    if (responseCode.equals("200")) {
                        add_user_responce = true;
                    } else {
                        add_user_responce = false;
                        error=jsonObject2.getString("error");
                    }
                } else
                    result = "Did not work!";

            } catch (JSONException | IOException e) {
                // Parse and network failures are only logged; add_user_responce stays false.
                e.printStackTrace();
            }

            return result;
        }
    }//end
    // endregion =================================== End API


    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first unfiltered page; the search field's text is not
        // cleared, only searchText.
        pageIndex=0;
        searchText="";
        loadData();
    }
}
