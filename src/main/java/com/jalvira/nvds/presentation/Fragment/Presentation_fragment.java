/*
 * Shows two paged lists of presentations, a master list and a shared list, switched by two tabs,
 * with search, navigation to an add or edit form, and deletion of master entries. onResume finds
 * the views and wires the listeners. It then calls initLayoutManager to install a fresh adapter
 * and scroll listener for the selected tab, and getdata_master_presentation to post a form
 * request. Responses come back through onSuccessComplete, which advances pageIndex and either
 * replaces or extends the adapter's items. The fields which_select, pageIndex, isLoading,
 * moreItemLoad and searchText are shared by every path and decide which request is sent and
 * whether scrolling loads more. Deletion runs in HttpAsyncTask_delete_pre_master, which posts JSON
 * and, on success, repeats the same reload sequence.
 */
package com.jalvira.nvds.presentation.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.presentation.adpter.MasterPresentationAdapter;
import com.jalvira.nvds.presentation.adpter.SharedPresentationAdapter;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;
import com.jalvira.nvds.presentation.presentation_model.Shared_presentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results as an OnCompleteListener and row delete and update callbacks from
 * MasterPresentationAdapter through OnDeleteData.
 */
public class Presentation_fragment extends Fragment implements OnCompleteListener, MasterPresentationAdapter.OnDeleteData {

    public View view;
    private ImageView img_sidemenu, img_serach;
    private TextView txt_header,txt_add_presentation;
    /**
     * Current search term, sent as the "search" parameter; empty means unfiltered, and it is
     * compared case-insensitively to skip repeating the same search.
     */
    private String searchText = "";
    /**
     * Becomes true once a request is built with a non-empty searchText; hideSearch uses it to
     * decide whether an unfiltered reload is needed, and initview keeps the field visible while it
     * is true.
     */
    private boolean isSearch;
    private EditText edtSearch;
    /**
     * Number of pages loaded for the current tab; sent as start_index and incremented on each
     * successful response, so a value of 1 after the increment marks the first page.
     */
    private int pageIndex = 0;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True while a request is in flight, which stops the scroll listener from firing another one;
     * only the three result callbacks set it back to false.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page returns fewer rows than MAX_ITEM; for example, 7 rows with MAX_ITEM 10
     * ends paging until a reset sets it true again.
     */
    private boolean moreItemLoad = true;
    /**
     * Static, so every instance shares it; it is the page_size sent and the threshold for
     * detecting the last page, and each reset sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    private RecyclerView rv_master_presentation,rv_shared_presentation;
    /**
     * 0 selects the master list and 1 the shared list; it picks the RecyclerView, adapter type,
     * request action and request code.
     */
    private int which_select = 0;
    private TextView txt_master_presentation,txt_shared_presentation;
    /**
     * delete_mas_pre_id is written by onDelete and read later by the delete task's background
     * thread.
     */
    private String delete_mas_pre_id,update_mas_pre_id,update_mas_pre_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initview looks up every child through it; all
        // wiring happens in onResume, not here.
        view = inflater.inflate(R.layout.fragment_presantation, container, false);
        return view;
    }

    /**
     * Must run after initview, because it attaches listeners to views found there; it also
     * installs the adapter for the current tab.
     */
    private void initListner() {

        initLayoutManager();

        txt_master_presentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting paging state before installing a new adapter makes the tab's first
                // response take the pageIndex == 1 path and replace the items; isLoading stays
                // true until that response arrives.
                which_select = 0;
                pageIndex = 0;
                isLoading = true;
                moreItemLoad = true;
                MAX_ITEM = 10;
                setcolor();
                initLayoutManager();
                getdata_master_presentation();
            }
        });

        txt_shared_presentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                which_select = 1;
                pageIndex = 0;
                isLoading = true;
                moreItemLoad = true;
                MAX_ITEM = 10;
                setcolor();
                initLayoutManager();
                getdata_master_presentation();
            }
        });

        // Opens the form with "from" set to "add", replacing the main container and adding to the
        // back stack, so Back returns here and onResume reloads the list.
        txt_add_presentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share.edit_architect = true;
                add_new_presentation_fragment formfrag = new add_new_presentation_fragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "add");
                formfrag.setArguments(bundle);
                android.support.v4.app.FragmentTransaction fragmentTransaction;
                getFragmentManager();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.ch_flMainContainer, formfrag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // A tap on the right compound drawable clears and closes the search field
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable; a release whose raw X falls within that drawable's width from the
                // right edge counts as a tap on it.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down; the
                // event is checked for null because IME actions can arrive without one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    final String search = edtSearch.getText().toString().trim();
                    // Repeating the last term, for example "deck" after "Deck", only hides the
                    // keyboard and sends no request.
                    if (searchText != null && searchText.equalsIgnoreCase(search)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }

                    Toast.makeText(getActivity(), "Search", Toast.LENGTH_SHORT).show();
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);

                    searchText = search;
                    // Resetting pageIndex makes the filtered result replace the list rather than
                    // extend it.
                    pageIndex = 0;
                    moreItemLoad = true;
                    getdata_master_presentation();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each call creates a new layout manager and adapter, discarding loaded rows;
     * clearOnScrollListeners runs first so repeated calls from onResume and tab switches don't
     * stack listeners that would each send a request.
     */
    private void initLayoutManager() {
        if (which_select==0){
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_master_presentation.setLayoutManager(layoutManager);
            rv_master_presentation.setAdapter(new MasterPresentationAdapter(getActivity(),this));

            rv_master_presentation.clearOnScrollListeners();
            rv_master_presentation.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The last item is showing when the first visible position plus the visible
                    // child count reaches the item count; for example, first visible 4, 6 visible
                    // and 10 items gives 10 >= 10, so the next page is requested.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // Both flags must allow it: nothing in flight and the previous page was full.
                    if (!isLoading && moreItemLoad) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            getdata_master_presentation();
                        }
                    }
                }
            });
        }else if (which_select==1){
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_shared_presentation.setLayoutManager(layoutManager);
            rv_shared_presentation.setAdapter(new SharedPresentationAdapter(getActivity()));

            rv_shared_presentation.clearOnScrollListeners();
            rv_shared_presentation.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoading && moreItemLoad) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            getdata_master_presentation();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends one page request for the current tab. isSearch is only ever set true here; hideSearch
     * clears it.
     */
    private void getdata_master_presentation() {

        if (searchText.length() > 0) {
            isSearch = true;
        }

        if (which_select==0){
            // Set before the request so scroll events during the call don't trigger a second one.
            isLoading = true;

            List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
            arrayList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(),"auth_token","")));
            arrayList.add(new NameValuePair("action","master_presentation"));
            arrayList.add(new NameValuePair("dealer_id",AppSetting.getString(getActivity(),"user_id","")));
            // The page count, not a row offset, is sent as start_index; after two loaded pages the
            // value sent is 2.
            arrayList.add(new NameValuePair("start_index",pageIndex));
            arrayList.add(new NameValuePair("page_size",MAX_ITEM));
            arrayList.add(new NameValuePair("search",searchText));

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            // The ResponseHandler wraps this fragment as listener, and the request code lets
            // onSuccessComplete tell master responses from shared ones.
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, arrayList, WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION, new ResponseHandler(this)).execute();
        }else if (which_select==1){
            isLoading = true;

            List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
            arrayList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(),"auth_token","")));
            // The shared list request carries no dealer_id, unlike the master request.
            arrayList.add(new NameValuePair("action","share_presentation_list"));
            arrayList.add(new NameValuePair("start_index",pageIndex));
            arrayList.add(new NameValuePair("page_size",MAX_ITEM));
            arrayList.add(new NameValuePair("search",searchText));

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, arrayList, WsRequestCode.REQUEST_CODE_SHARED_PRESENTATION, new ResponseHandler(this)).execute();
        }


    }

    /**
     * Runs on every resume, so the view fields always point into the current view hierarchy.
     */
    private void initview() {

        img_sidemenu = (ImageView)view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        txt_header = (TextView)view.findViewById(R.id.txt_header);
        txt_header.setText("Collection");

        img_serach = (ImageView) view.findViewById(R.id.img_serach);
        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearch();
                // The search icon stays hidden while the field is open; hideSearch makes it
                // visible again.
                img_serach.setVisibility(View.INVISIBLE);
            }
        });

        txt_add_presentation = (TextView)view.findViewById(R.id.txt_add_presentation);
        // For sub users, the rights are stored as a JSON string, parsed into a map, and the value
        // under key "205" is compared to the string "0"; if the key is absent, visibility is left
        // as the layout sets it.
        if (AppSetting.getString(getActivity(),"user_type","").equalsIgnoreCase("dealer_sub_user")){
            // Sub users only see the add button when right "205" is granted
            HashMap<String, Object> rightsMap;
            Gson gson = new Gson();
            rightsMap = gson.fromJson(AppSetting.getString(getActivity(),"hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (Map.Entry<String, Object> entry : rightsMap.entrySet()) {
                if (entry.getKey().equals("205")) {
                    if (entry.getValue().equals("0")) {
                        txt_add_presentation.setVisibility(View.GONE);
                    } else {
                        txt_add_presentation.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        txt_master_presentation = (TextView)view.findViewById(R.id.txt_master_presentation);
        txt_shared_presentation = (TextView)view.findViewById(R.id.txt_shared_presentation);

        rv_master_presentation = (RecyclerView)view.findViewById(R.id.rv_master_presentation);
        rv_shared_presentation = (RecyclerView)view.findViewById(R.id.rv_shared_presentation);

        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        // A search that was active before a resume keeps its field visible.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the term, and reloads the first page only if a filtered request was actually sent, so
     * closing an unused field costs no request.
     */
    public void hideSearch() {

        CommonUtil.hideKeyboard(getActivity(), edtSearch);
        // The search icon is restored only while the fragment is attached to an activity.
        if (getActivity() != null)
            img_serach.setVisibility(View.VISIBLE);

        searchText = "";
        if (isSearch) {

            pageIndex = 0;
            moreItemLoad = true;
            getdata_master_presentation();
        }

        edtSearch.setVisibility(View.GONE);
        isSearch = false;
    }

    public void showSearch() {

        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    @Override
    public void onSuccessComplete(Object o, int request_code) {
        CommonUtil.dismissProgressDialog();
        if (request_code == WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION) {
            isLoading = false;
            Presentation_master presentation_master = (Presentation_master) o;
            pageIndex++;

            // With MAX_ITEM 10, a 4-row page stops paging; exactly 10 rows leaves paging on, so
            // one more request can follow and come back empty.
            if (MAX_ITEM > presentation_master.getData().size()) {
                moreItemLoad = false;
            }

            MasterPresentationAdapter adapter = ((MasterPresentationAdapter) rv_master_presentation.getAdapter());
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(presentation_master.getData());

            } else if (adapter != null) {
                adapter.setItems(presentation_master.getData());
            }
        }else if (request_code == WsRequestCode.REQUEST_CODE_SHARED_PRESENTATION) {
            isLoading = false;
            Shared_presentation shared_presentation = (Shared_presentation) o;
            pageIndex++;

            if (MAX_ITEM > shared_presentation.getData().size()) {
                moreItemLoad = false;
            }

            SharedPresentationAdapter adapter = ((SharedPresentationAdapter) rv_shared_presentation.getAdapter());
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(shared_presentation.getData());

            } else if (adapter != null) {
                adapter.setItems(shared_presentation.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object o, int request_code) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) o; if (!Util.isAuthenticationError(getActivity(),baseVo.getStatus_code())) {
            String error = "";
            if (baseVo.getError().length() > 0) {
                error = baseVo.getError();
            } else {
                error = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object o) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) o;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both RecyclerViews live in the layout; this highlights the selected tab and shows only the
     * matching list.
     */
    private void setcolor() {
        if (which_select==0){
            txt_master_presentation.setBackgroundResource(R.drawable.bg_radius_left_light_blue);
            txt_shared_presentation.setBackgroundResource(R.drawable.bg_radius_right_white);
            rv_master_presentation.setVisibility(View.VISIBLE);
            rv_shared_presentation.setVisibility(View.GONE);
        }else {
            txt_master_presentation.setBackgroundResource(R.drawable.bg_radius_right_white);
            txt_shared_presentation.setBackgroundResource(R.drawable.bg_radius_right_light_blue);
            rv_master_presentation.setVisibility(View.GONE);
            rv_shared_presentation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initview();
        initListner();
        // isLoading isn't reset here because getdata_master_presentation sets it true before
        // sending.
        moreItemLoad = true;
        if (which_select==0){
            pageIndex = 0;
            MAX_ITEM = 10;
            setcolor();
            initLayoutManager();
            getdata_master_presentation();
        }else if (which_select==1){
            pageIndex = 0;
            MAX_ITEM = 10;
            setcolor();
            initLayoutManager();
            getdata_master_presentation();
        }
    }

    @Override
    public void onDelete(String presentation_id) {
        delete_mas_pre_id = presentation_id;
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_delete_pre_master().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdate(String presentation_title, String presentation_id, String description) {
        Share.edit_architect = true;
        add_new_presentation_fragment formfrag = new add_new_presentation_fragment();
        Bundle bundle = new Bundle();
        bundle.putString("presentation_id", presentation_id);
        bundle.putString("presentation_title", presentation_title);
        bundle.putString("presentation_dis", description);
        bundle.putString("from", "update_mas_pre");
        formfrag.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmentTransaction;
        getFragmentManager();
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ch_flMainContainer, formfrag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Non-static, so it reads the fragment's fields and calls its reload methods. doInBackground
     * posts JSON and sets add_user_responce only for a "200" response code; onPostExecute, on the
     * UI thread, reloads or shows a dialog.
     */
    public class HttpAsyncTask_delete_pre_master extends AsyncTask<String, Void, String> {

        /**
         * Holds the server's "error" text when the code isn't 200; it stays null when an exception
         * is caught, so the dialog falls back to the generic string.
         */
        String error;
        boolean add_user_responce = false;

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                json = new JSONObject();
                // On a fresh object, accumulate stores each key once, just as put would.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("presentation_id", delete_mas_pre_id);
                json.accumulate("action", "delete_presentation");

                String json_str = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json_str));

                HttpResponse response = httpclient.execute(httpPost);
                HttpEntity entity = response.getEntity();

                InputStream inputStream = null;
                inputStream = entity.getContent();
                // The body is returned as result, but onPostExecute decides only from
                // add_user_responce.
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(result);
                    // The response code is read as a string, so it must equal "200" exactly.
                    if (jsonObject.getString("response_code").equals("200")) {
                        add_user_responce = true;
                    } else {
                        add_user_responce = false;
                        error = jsonObject.getString("error");
                    }
                } else {
                    result = "Did not work!";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the request succeeded or threw, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // A successful delete repeats the onResume refresh, reloading the first page of the
            // current tab.
            if (add_user_responce) {
                initview();
                initListner();
                moreItemLoad = true;
                if (which_select==0){
                    pageIndex = 0;
                    MAX_ITEM = 10;
                    setcolor();
                    initLayoutManager();
                    getdata_master_presentation();
                }else if (which_select==1){
                    pageIndex = 0;
                    MAX_ITEM = 10;
                    setcolor();
                    initLayoutManager();
                    getdata_master_presentation();
                }

            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                // Uses the server error as the title when present, otherwise a generic string
                // resource.
                alertDialog.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }
}
