/*
 * Shows a paged, searchable list of architect records for the signed-in dealer and a form for
 * adding a new one. List pages come from a form POST through FormHttpCaller, whose results return
 * through the OnCompleteListener callbacks and go into the RecyclerView's ArchitectAdapter. The
 * add form fetches architect types into a spinner with one AsyncTask, then posts the new record as
 * JSON with another. Paging state (pageIndex, MAX_ITEM, isLoading, moreItemLoad, searchText) is
 * shared by the scroll listener, the search box, the add-success dialog and the response
 * callbacks. Each resume resets to the first page before rebinding views and fetching.
 */
package com.jalvira.nvds.profile_manager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.profile_manager.model.architect_type;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.ArchitectAdapter;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the listener through ResponseHandler, so list results for
 * REQUEST_CODE_FETCH_ARCHITECT arrive in onSuccessComplete, onFailComplete or onError on this
 * fragment.
 */
public class Architect_fragment extends Fragment implements OnCompleteListener {

    private View view;
    private RecyclerView rv_architect_fragment;
    private boolean add_arrchitect_responce = false;
    private boolean get_responce = false;
    private LinearLayout ll_main, ll_add_architect;
    private TextView tv_cart_count;
    private Spinner spn_ch_artitect_type;
    /**
     * Kept parallel to array_architect_type_name: spinner position i shows the name at index i and
     * maps back to the id at index i of this list.
     */
    private ArrayList<architect_type> array_artitect_type = new ArrayList<>();
    private ArrayList<String> array_architect_type_name = new ArrayList<>();
    /**
     * Id of the chosen type, sent as architect_type_id. It keeps its previous value, 0 at first,
     * until a spinner selection callback sets it.
     */
    private int architect_type_add;
    private CheckBox architect_invite;
    private EditText edt_architect_name, edt_architect_mob, edt_architect_companyname, edt_architect_address, edt_architect_website, edt_architect_email, architect_designation;
    private TextView edt_architect_bday, architect_aniversary;
    private Calendar myCalendar, myCalendar_ani;
    private TextView txt_add_architect, txt_header, txt_add_cancle, txt_architect_add_confirm;
    private ImageView img_sidemenu;
    /**
     * pageIndex counts pages received so far and is sent as start_index; the other three are
     * refreshed on every scroll event.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems, pageIndex = 0;
    /**
     * Static, so the value is shared by every instance of this fragment; each resume, new search
     * and successful add sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * Starts true, so the scroll listener cannot request more pages before the first response
     * clears it.
     */
    private boolean isLoading = true;
    private boolean moreItemLoad = true;
    private EditText edtSearch;
    private boolean isSearch;
    /**
     * An empty string means no filter; it is sent as search_term as is.
     */
    private String searchText = "";
    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because initview and spinner_architect_type look their widgets up
        // through it after this method returns.
        view = inflater.inflate(R.layout.architect_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.img_cart).setOnClickListener(view12 -> {
            Intent intent = new Intent(requireContext(), CartListActivity.class);
            startActivity(intent);
        });

        // Bound here because onViewCreated runs before onResume, which reads this view in
        // updateCartView.
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the fragment restarts paging, so the first response replaces the adapter
        // contents rather than adding to them.
        pageIndex = 0;
        MAX_ITEM = 10;

        initview();
        updateCartView();
        getdata_architect_list();
        initLayoutManager();
    }

    /**
     * Binds every widget and listener again on each call. It runs from onResume and again after a
     * successful add, and it calls initLayoutManager, which installs a fresh empty adapter.
     */
    private void initview() {

        architect_invite = (CheckBox) view.findViewById(R.id.architect_invite);
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        txt_header.setText("MANAGE CUSTOMERS");
        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        rv_architect_fragment = (RecyclerView) view.findViewById(R.id.rv_architect_fragment);
        initLayoutManager();
        txt_add_architect = (TextView) view.findViewById(R.id.txt_add_architect);

        // Only dealer sub-users have their stored rights checked; for other user types the add
        // button keeps its layout visibility.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {

            Gson gson = new Gson();
            String json = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // The rights map is stored as JSON under "hashmap_subuser_right" and read back into a
            // map of key to value.
            HashMap<String, Object> map_par_sub_user = gson.fromJson(json, type);
            for (Map.Entry<String, Object> entry : map_par_sub_user.entrySet()) {
                String key_sub_user = entry.getKey();
                if (key_sub_user.equals("210")) {
                    Object value_sub_user = entry.getValue();

                    // Only the exact string "0" hides the add button; any other value under key
                    // "210" shows it.
                    if (value_sub_user.equals("0")) {
                        txt_add_architect.setVisibility(View.GONE);
                    } else {
                        txt_add_architect.setVisibility(View.VISIBLE);
                    }


                }
            }
        }


        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_add_architect = (LinearLayout) view.findViewById(R.id.ll_add_architect);


        edt_architect_name = (EditText) view.findViewById(R.id.edt_architect_name);
        edt_architect_mob = (EditText) view.findViewById(R.id.edt_architect_mob);
        edt_architect_companyname = (EditText) view.findViewById(R.id.edt_architect_companyname);
        edt_architect_address = (EditText) view.findViewById(R.id.edt_architect_address);
        edt_architect_website = (EditText) view.findViewById(R.id.edt_architect_website);
        edt_architect_email = (EditText) view.findViewById(R.id.edt_architect_email);
        edt_architect_bday = (TextView) view.findViewById(R.id.edt_architect_bday);
        // Starts at the current date and then keeps the last date picked, so reopening the picker
        // opens on that date.
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based, the same as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updatebday();
            }
        };

        edt_architect_bday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on whatever myCalendar holds and hands the result to the
                // listener above.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        architect_aniversary = (TextView) view.findViewById(R.id.architect_aniversary);
        myCalendar_ani = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar_ani.set(Calendar.YEAR, year);
                myCalendar_ani.set(Calendar.MONTH, monthOfYear);
                myCalendar_ani.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateAniversary();
            }
        };

        architect_aniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date1, myCalendar_ani
                        .get(Calendar.YEAR), myCalendar_ani.get(Calendar.MONTH),
                        myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        architect_designation = (EditText) view.findViewById(R.id.architect_designation);


        txt_add_cancle = (TextView) view.findViewById(R.id.txt_add_cancle);
        txt_architect_add_confirm = (TextView) view.findViewById(R.id.txt_architect_add_confirm);

        txt_architect_add_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, mobile and email are the only required fields; the others may be sent as
                // empty strings.
                if (edt_architect_name.getText().toString().equals("") || edt_architect_mob.getText().toString().equals("") ||
                        edt_architect_email.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Fill the detail", Toast.LENGTH_SHORT).show();
                    Share.hideKeyboardFrom(getActivity(), txt_architect_add_confirm);
                } else {
                    // Checks the trimmed text: one or more letters, digits, dots, underscores or
                    // hyphens, then "@", then a domain label followed by at least one
                    // dot-separated label. A domain with no dot fails the check.
                    boolean valid_email = edt_architect_email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");

                    if (!valid_email) {
                        Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                        Share.hideKeyboardFrom(getActivity(), txt_architect_add_confirm);
                    } else {
                        if (Share.isNetworkAvaliable(getActivity())) {
                            // The task reads the form fields itself in doInBackground, so they
                            // must still hold the entered values while it runs.
                            new HttpAsyncTask_add_architect().execute(WsUrl.Base_URL);
                            Share.hideKeyboardFrom(getActivity(), txt_architect_add_confirm);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            Share.hideKeyboardFrom(getActivity(), txt_architect_add_confirm);
                        }
                    }
                }
            }
        });
        txt_add_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the list without clearing the form, so the entered values remain when
                // the form is opened again.
                ll_main.setVisibility(View.VISIBLE);
                ll_add_architect.setVisibility(View.GONE);
                Share.hideKeyboardFrom(getActivity(), txt_add_cancle);
            }
        });
        txt_add_architect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each opening of the form fetches the types again; the spinner is rebuilt only if
                // that fetch reports success.
                ll_main.setVisibility(View.GONE);
                ll_add_architect.setVisibility(View.VISIBLE);

                if (Share.isNetworkAvaliable(getActivity())) {
                    new HttpAsyncTask_get_architect_type().execute(WsUrl.Base_URL);
                    Share.hideKeyboardFrom(getActivity(), txt_add_architect);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    Share.hideKeyboardFrom(getActivity(), txt_add_architect);
                }

            }
        });

        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);

        // tapping the right-hand drawable clears the search
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right-hand drawable; the array order is
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release whose raw x position falls within the drawable's width of the
                    // field's right edge counts as a tap on the clear icon.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        // Clearing resets the query and restarts from the first page so the full
                        // list is loaded again.
                        searchText = "";
                        isSearch = false;
                        pageIndex = 0;
                        getdata_architect_list();
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the key-event test runs only when the action is
                // neither search nor done. An IME action that passes neither test comes with a
                // null event, which is checked before it is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String currentSearchText = edtSearch.getText().toString().trim();
                    // Submitting the same text again, ignoring case, only hides the keyboard and
                    // sends no request.
                    if (searchText != null && searchText.equalsIgnoreCase(currentSearchText)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = currentSearchText;
                    // A new query restarts paging, so the first page replaces the earlier results
                    // in onSuccessComplete.
                    pageIndex = 0;
                    MAX_ITEM = 10;
                    getdata_architect_list();
                    return true;
                }

                return false;
            }
        });
    }

    private void updateCartView() {
        // The count is stored as a string; the badge is hidden only when it equals "0", and the
        // default "0" is used when nothing is stored.
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");

        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    /**
     * Called from initview and again at the end of onResume, so any adapter contents are dropped
     * and list data has to come from a response that arrives after this call.
     */
    private void initLayoutManager() {
        // Each call sets a fresh adapter and replaces the scroll listener on the same
        // RecyclerView.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv_architect_fragment.setLayoutManager(mLayoutManager);
        rv_architect_fragment.setAdapter(new ArchitectAdapter(getActivity()));
        rv_architect_fragment.clearOnScrollListeners();

        rv_architect_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For example, with 10 items loaded, 6 on screen and the first visible at position
                // 4, 6 + 4 >= 10 requests the next page.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // isLoading blocks repeat requests while one is in flight, and moreItemLoad stops
                // requests after a short page.
                if (!isLoading && moreItemLoad) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // end has been reached
                        // load more
                        getdata_architect_list();
                    }
                }
            }
        });
    }


    /**
     * Builds the fetch request from the current paging and search state and shows a progress
     * dialog that the callbacks dismiss.
     */
    private void getdata_architect_list() {

        // isSearch is set here from a non-empty query and is cleared only by the clear icon.
        if (searchText.length() > 0) {
            isSearch = true;
        }
        isLoading = true;
        // A load from the first page re-enables scroll loading, which a short page may have turned
        // off.
        if (pageIndex == 0) {
            moreItemLoad = true;
        }

        final List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "fetch_architect"));
        nameValuePairList.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));

        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("search_term", searchText));

        // The progress dialog stays until one of the three callbacks dismisses it.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        new FormHttpCaller(getActivity(), WsUrl.Base_URL,
                APIType.METHOD_POST,
                nameValuePairList,
                WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT,
                new ResponseHandler(this)).execute();
    }


    @Override
    public void onSuccessComplete(Object object, int requestCode) {
        CommonUtil.dismissProgressDialog();
        // Only the fetch request code is handled here; the progress dialog is dismissed for any
        // code.
        if (requestCode == WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT) {
            isLoading = false;
            ArchitectList_model_pageindex response = (ArchitectList_model_pageindex) object;
            // After the increment, a value of 1 means this response is the first page.
            pageIndex++;
            // A page shorter than MAX_ITEM is taken as the last one. For example, 7 rows against a
            // size of 10 stops further scroll loads. moreItemLoad is set back to true when a load
            // starts from the first page.
            if (MAX_ITEM > response.getData().size()) {
                moreItemLoad = false;
            }
            // Whichever adapter is set on the list when the response arrives receives the data,
            // which can be one installed after the request was sent.
            ArchitectAdapter adapter = ((ArchitectAdapter) rv_architect_fragment.getAdapter());
            if (adapter != null && pageIndex == 1) {
                // The first page replaces all rows; later pages go to setItems.
                adapter.setAllItems(response.getData());
            } else if (adapter != null) { // next page
                adapter.setItems(response.getData());
            }

        }
    }

    @Override
    public void onFailComplete(Object object, int requestCode) {
        // Clears the loading flag so scrolling can retry the same page, since pageIndex is not
        // advanced on failure.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo response = (BaseVo) object;

        // When the status code is an authentication error, no toast is shown here.
        boolean isAuthError = Util.isAuthenticationError(getActivity(), response.getStatus_code());
        if (isAuthError) {
            return;
        }
        String msg = "";
        // The server's error text is preferred; the general message is shown only when error is
        // empty.
        if (response.getError().length() > 0)
            msg = response.getError();
        else
            msg = response.getMessage();
        Toast.makeText(getActivity(),
                msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(Object object) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo response = (BaseVo) object;
        // The toast shows the message of the exception carried in the response.
        Toast.makeText(getActivity(), response.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the form as a JSON body on a background thread and reports the outcome in an alert
     * dialog on the UI thread.
     */
    public class HttpAsyncTask_add_architect extends AsyncTask<String, Void, String> {
        /**
         * This field shadows the fragment's field of the same name; only this one is set and read
         * by the task.
         */
        boolean add_arrchitect_responce = false;
        /**
         * Holds the dialog title: the server's "data" text on success or its "error" text
         * otherwise.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // On success, pressing OK returns to the list, reloads it from the first page and
            // clears the form.
            if (add_arrchitect_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ll_main.setVisibility(View.VISIBLE);
                        ll_add_architect.setVisibility(View.GONE);
                        pageIndex = 0;
                        MAX_ITEM = 10;
                        // initview runs again here, which installs a fresh adapter before the
                        // reload's response arrives.
                        initview();
                        getdata_architect_list();
                        edt_architect_name.setText("");
                        edt_architect_mob.setText("");
                        edt_architect_companyname.setText("");
                        edt_architect_address.setText("");
                        edt_architect_website.setText("");
                        edt_architect_email.setText("");
                        edt_architect_bday.setText("");
                        architect_aniversary.setText("");
                        architect_designation.setText("");
                        // The spinner exists only if a type fetch has succeeded, hence the null
                        // check.
                        if (spn_ch_artitect_type != null) spn_ch_artitect_type.setSelection(0);
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The general message covers the case where the request or parsing threw before
                // error was set.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            InputStream inputStream = null;

            new JSONObject();

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject1 = new JSONObject();
                // Field values are read from the views on the background thread, at the moment the
                // task runs.
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "create_architect");
                jsonObject1.accumulate("name", edt_architect_name.getText().toString());
                jsonObject1.accumulate("mobile_no", edt_architect_mob.getText().toString());
                jsonObject1.accumulate("company_name", edt_architect_companyname.getText().toString());
                jsonObject1.accumulate("address", edt_architect_address.getText().toString());
                jsonObject1.accumulate("website", edt_architect_website.getText().toString());
                jsonObject1.accumulate("email", edt_architect_email.getText().toString().trim());
                jsonObject1.accumulate("birth_date", edt_architect_bday.getText().toString());
                jsonObject1.accumulate("anniversary_date", architect_aniversary.getText().toString());
                jsonObject1.accumulate("designation", architect_designation.getText().toString());
                jsonObject1.accumulate("architect_type_id", architect_type_add);
                // The checkbox is sent as the string "1" or "0".
                if (architect_invite.isChecked()) {
                    jsonObject1.accumulate("invite", "1");
                } else {
                    jsonObject1.accumulate("invite", "0");
                }
                Log.e("TAG", "add architect type is--->" + architect_type_add);

                String json = jsonObject1.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);

                // A non-200 HTTP status still reaches the parsing below; only a missing or
                // unparsable response_code ends the attempt in the catch block.
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObjectResult = new JSONObject(result);
                    String responce = jsonObjectResult.getString("response_code");

                    // Only response_code "200" counts as success. The dialog title then comes from
                    // "data", and otherwise from "error". If the request or parsing throws, the
                    // flag stays false and error stays null, so the plain dialog shows a general
                    // failure message.
                    if (responce.equals("200")) {
                        add_arrchitect_responce = true;
                        error = jsonObjectResult.getString("data");
                    } else {
                        error = jsonObjectResult.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block shuts the client down whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }

    /**
     * Fills the spinner from the fetched types, clearing the name list first so reopening the form
     * does not add duplicate entries.
     */
    private void spinner_architect_type() {
        spn_ch_artitect_type = (Spinner) view.findViewById(R.id.spn_ch_artitect_type);
        array_architect_type_name.clear();
        for (architect_type type : array_artitect_type) {
            array_architect_type_name.add(type.getType());

        }

        final ArrayAdapter adapterArchitectType = new ArrayAdapter<String>(requireContext(), R.layout.spinner_row_profile_country, array_architect_type_name);
        adapterArchitectType.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spn_ch_artitect_type.setAdapter(adapterArchitectType);
        spn_ch_artitect_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                spn_ch_artitect_type.getSelectedItem().toString();
                spn_ch_artitect_type.setSelection(position);
                // The spinner position indexes array_artitect_type directly; an id that is not an
                // integer makes parseInt throw here.
                architect_type_add = Integer.parseInt(array_artitect_type.get(position).getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the architect types on a background thread; onPostExecute builds the spinner only
     * when the server answered "200".
     */
    public class HttpAsyncTask_get_architect_type extends AsyncTask<String, Void, String> {
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            if (responce) {
                spinner_architect_type();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            InputStream inputStream = null;

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "fetch_architect_type");

                String json = jsonObject1.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObjectResult = new JSONObject(result);

                    String responce_code = jsonObjectResult.getString("response_code");

                    // The flag only decides whether the spinner is built; the "data" array below
                    // is parsed whatever the response code.
                    if (responce_code.equals("200")) {
                        responce = true;
                    }

                    JSONArray array = jsonObjectResult.getJSONArray("data");

                    // Cleared before filling so repeated fetches replace the list rather than
                    // extend it.
                    array_artitect_type.clear();
                    for (int m = 0; m < array.length(); m++) {
                        JSONObject object = array.getJSONObject(m);
                        architect_type architectType = new architect_type();
                        architectType.setId(object.getString("id"));
                        architectType.setType(object.getString("type"));

                        array_artitect_type.add(architectType);

                    }

                    CommonUtil.dismissProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }


    }


    /**
     * Writes the picked birthday as yyyy-MM-dd, the text sent as birth_date. Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private void updatebday() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updatebday, for the anniversary_date field.
     */
    private void updateAniversary() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));
    }


}
