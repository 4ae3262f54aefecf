/*
 * Collects a recipient's name, mobile number and email, plus optional categories, then asks the
 * server to record the share and build share images from the photos passed in the intent. The
 * images are downloaded and handed to the system share sheet. On start the activity reads the
 * photo list, fetches categories and fetches share options. The option count decides whether
 * submit goes straight to the network or first shows an option dialog, whose pick calls
 * OnItemClick. Architect users run share_images first, and its success chains to
 * create_share_image; other users go straight to create_share_image. The background tasks read and
 * write the activity's fields: mCategoryList, categorySet, shareLink, imageNo and shareImageData.
 */
package com.jalvira.nvds.shareMultipleImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.new_module.adapter.ShareOptionAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.ShareOption;
import com.jalvira.nvds.new_module.ui.fragment.SelectedItemsFragment;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.model.Category;
import com.jalvira.nvds.shareMultipleImage.model.ResponseShareImage;
import com.jalvira.nvds.shareMultipleImage.model.ResponseSharedInfo;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareMultipleImageActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener,ShareOptionAdapter.OnClickListener1 {
    /**
     * Simple class name, used as the log tag when each downloaded image URL is logged.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Alias for this activity, so inner adapters and tasks can reach it as a Context.
     */
    private Activity activity = this;
    /**
     * Photos from the intent's "ImageData" extra; create_share_image sends the whole list,
     * serialized, as multiple_photos.
     */
    private ArrayList<ShareImageData> shareImageData = new ArrayList<>();
    /**
     * Photo numbers in the same order as shareImageData, sent as image_original by share_images.
     */
    private ArrayList<String> imageNo = new ArrayList<>();
    /**
     * Filled by the category task; each checkbox toggle flips an entry's selected flag, and
     * share_images reads those flags.
     */
    private ArrayList<Category.Data> mCategoryList = new ArrayList<>();
    /**
     * Rebuilt on every share_images run; being a Set, a checked category whose id equals an id
     * already added contributes nothing extra.
     */
    private Set<Integer> categorySet = new HashSet<>();
    /**
     * Content URIs of the downloaded share images; both share tasks clear it in onPreExecute, and
     * it becomes the EXTRA_STREAM of the send intent.
     */
    private ArrayList<Uri> shareLink = new ArrayList<>();
    private boolean isWatermark = false;
    /**
     * Built in onCreate before any task starts; the autocomplete filter and create_share_image
     * both use it.
     */
    private Gson gson;
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT = 1000;
    private EditText edtEmail,edtMobileNo;
    private AutoCompleteTextView edtName;

    private String contactName,mobileNo;
    private RecyclerView rvCategory;
    private Dialog dialog;
    /**
     * Number of share options returned by getShareOption; it stays 0 until that response arrives,
     * and any value other than 1 takes the dialog branch in onClick.
     */
    int share_option_size;
    private ShareOptionAdapter shareOptionAdapter;
    /**
     * Set only when exactly one share option comes back, from that option's withwatermark value;
     * otherwise it stays null.
     */
    String watermark_id;
    /**
     * Points at OnItemClick and is handed to ShareOptionAdapter, so a tapped option calls back
     * into this activity.
     */
    ShareOptionAdapter.OnClickListener1 onClickListener1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_multiple_image);
        // permitAll lifts StrictMode's thread-policy checks for the main thread, so disk or
        // network work done on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Assigned before initView calls getShareOption, so the adapter built in that callback
        // receives a non-null listener.
        this.onClickListener1 = this::OnItemClick;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Any failure here, including a missing extra, lands in the catch below, and setup
                // continues with whatever imageNo holds.
                shareImageData = intent.getParcelableArrayListExtra("ImageData");

                //Get Image Original No
                for (int i =0; i <shareImageData.size(); i ++){
                    // imageNo keeps the index order of shareImageData, so position i in both lists
                    // refers to the same photo.
                    imageNo.add(shareImageData.get(i).getPhotoNo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        gson = new GsonBuilder().setLenient().create();
        // Without a network the category task never runs, so the category section stays hidden,
        // because only that task's success makes it visible.
        if(Share.isNetworkAvaliable(activity))
            new HttpAsyncTask_fetch_customer_category().execute(new String[]{WsUrl.Base_URL});
        else
            Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();

        // Runs after the category task is started, yet rvCategory is ready in time: onPostExecute
        // is posted to the main thread and so runs only after onCreate returns.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for the contact request is handled; a cancelled picker leaves the
        // fields untouched.
        if (resultCode == RESULT_OK && requestCode == RESULT_PICK_CONTACT) {
            try {
                Uri uri = data.getData();
                // The picked URI names a single phone row; only its display name and number
                // columns are requested.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        ,ContactsContract.CommonDataKinds.Phone
                                                .NUMBER};
                Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection,
                        null, null, null);
                // If the query returns null or no row, the resulting exception is caught below
                // before any field is written, so the form keeps its earlier values.
                cursor.moveToFirst();
                int columnName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int columnNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                contactName = cursor.getString(columnName);
                mobileNo = cursor.getString(columnNumber);
                cursor.close();
                edtName.setText(contactName);
                edtMobileNo.setText(mobileNo);
                edtMobileNo.requestFocus();

                // Puts the caret after the last digit; for example, a 10-character number gives
                // selection index 10.
                edtMobileNo.setSelection(mobileNo.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {

        // Close and cancel behave the same: go back, then hide the keyboard using the tapped
        // view's window token.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                InputMethodManager keypad = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                keypad.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                InputMethodManager keypad = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                keypad.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });
        edtName = (AutoCompleteTextView) findViewById(R.id.edtName);
        edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        // The touch listener watches for taps on the name field's right-hand icon, which opens the
        // contact picker.
        edtName.setOnTouchListener(this);
        //--------Implement auto complete search----------
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(activity,android.R.layout.simple_dropdown_item_1line);

        edtName.setAdapter(autoCompleteAdapter);
        //--------Implement auto complete search----------

        rvCategory = (RecyclerView) findViewById(R.id.rv_category);
        // Two-column grid for the category checkboxes; its adapter is set only when the category
        // fetch succeeds.
        GridLayoutManager categoryManager = new GridLayoutManager(activity,2);
        rvCategory.setLayoutManager(categoryManager);


        findViewById(R.id.txt_submit).setOnClickListener(this);
        // The response fills share_option_size, watermark_id and shareOptionAdapter, which onClick
        // then depends on.
        getShareOption();
    }

    /**
     * Checks run in order, name then mobile then email; the first failure shows its own toast and
     * stops, so at most one message appears per tap. The mobile number is only checked for being
     * non-empty.
     */
    private boolean isValidData() {
        if (TextUtils.isEmpty(edtName.getText())){
            Toast.makeText(activity, "Add name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtMobileNo.getText())){
            Toast.makeText(activity, "Add mobile no.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(edtEmail.getText())){
            Toast.makeText(activity, "Enter valid emailId", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Email is required: an empty or null value returns false before the pattern is tried.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
        // the right icon.
        final int DRAWABLE_RIGHT = 2;
        if (v.getId()==R.id.edtName) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // The tap's x is measured from the view's left edge; for example, a 600-pixel
                // field with a 48-pixel icon counts any x of 552 or more as a tap on the icon.
                if(event.getX() >= (edtName.getWidth() - edtName.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    // tapping the right drawable opens the contact picker
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), RESULT_PICK_CONTACT);
                    // Returning true consumes the tap, so the field does not also react to it;
                    // every other event returns false and is handled normally.
                    return true;
                }
            }
        }
        return false;
    }
    //get data from Server
    public void getShareOption(){
        // Request parameters come from saved settings; a missing setting is sent as an empty
        // string.
        HashMap<String, Object> hash = new HashMap<>();
        hash.put("action", "share_option");
        hash.put("auth_token", AppSetting.getString(this, "auth_token", ""));
        hash.put("user_type", AppSetting.getString(this, "user_type", ""));
        hash.put("type_id",  AppSetting.getString(this, "user_id", ""));
        ApiClient.getApiService().apiShareOption(hash)
                .enqueue(new Callback<ShareOption>() {
                    @Override
                    public void onResponse(Call<ShareOption> call, Response<ShareOption> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Util decides whether the response code means an authentication
                            // error; if so, nothing else in this callback runs.
                            if(Util.isAuthenticationError(ShareMultipleImageActivity.this,response.body().getResponseCode()))
                                return;
                            if (response.body().getSuccess()) {
                                ShareOption data = response.body();
                                List<ShareOption.Datum> share_option_data = data.getData();
                                // The option count chooses between the direct path and the option
                                // dialog when submit is tapped.
                                share_option_size=share_option_data.size();

                                // With a single option there is nothing to choose, so its
                                // watermark value is kept for direct use by onClick.
                                if(share_option_size==1) {
                                    watermark_id = String.valueOf(share_option_data.get(0).getWithwatermark());
                                }
                                // Built for any option count, but shown only inside the option
                                // dialog, which appears when the count is not 1.
                                shareOptionAdapter = new ShareOptionAdapter(ShareMultipleImageActivity.this,share_option_data,onClickListener1);
                            } else {
                                // A reply without success dismisses the DialogUtil progress dialog
                                // and asks the user to retry; an unsuccessful HTTP reply or an
                                // empty body changes nothing.
                                DialogUtil.dismissProgressDialog();
                                Toast.makeText(ShareMultipleImageActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareOption> call, Throwable t) {
                        // On a network failure the option fields keep their previous values, 0 and
                        // null at first.
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_submit:
                // Nothing is sent until isValidData passes; the saved user_type then picks the
                // architect flow or the direct flow.
                if (isValidData()){
                if(AppSetting.getString(this, "user_type", "").equals("architect_user")) {
                    if (share_option_size == 1) {
                        // Architect with a single option: share_images runs first with the stored
                        // watermark value and chains to create_share_image on success.
                        new HttpAsyncTaskShareImages(watermark_id).execute(new String[]{WsUrl.Base_URL});
                    } else {
                        // With several options, or before the option response has arrived, a list
                        // of options is shown; tapping one calls OnItemClick with its watermark
                        // value.
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dlg_share_purchase_history);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The dialog is closed through img_close or by picking an option. Back
                        // presses and outside taps are ignored.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        RecyclerView rv_share_option = (RecyclerView) dialog.findViewById(R.id.rv_share_option);
                        rv_share_option.setLayoutManager(new LinearLayoutManager(this));
                        // Uses the adapter that the getShareOption callback built.
                        rv_share_option.setAdapter(shareOptionAdapter);
                        //Handling Close Click Event
                        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else {
                        // Non-architect with a single option goes straight to create_share_image
                        // and skips share_images.
                        if (share_option_size==1){
                            new HttpAsyncTaskCreateShareImages(watermark_id).execute(new String[]{WsUrl.Base_URL});
                        }else{
                            // Same option dialog as the architect branch; the difference between
                            // the flows is resolved later by OnItemClick's own user_type check.
                            dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dlg_share_purchase_history);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                            RecyclerView rv_share_option= (RecyclerView) dialog.findViewById(R.id.rv_share_option);
                            rv_share_option.setLayoutManager(new LinearLayoutManager(this));
                            rv_share_option.setAdapter(shareOptionAdapter);
                            //Handling Close Click Event
                            dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void OnItemClick(String withwatermark) {
        // Picking an option in the options dialog goes the way of a single option, passing the
        // chosen option's watermark value: share_images first for architects, else straight to
        // create_share_image.
        if (dialog != null && dialog.isShowing()) {
            // Closes the option dialog before the upload starts; the null and showing checks cover
            // a dialog that was never built or is already closed.
            dialog.dismiss();
        }
        if (AppSetting.getString(this, "user_type", "").equals("architect_user")) {
            new HttpAsyncTaskShareImages(withwatermark).execute(new String[]{WsUrl.Base_URL});
        } else {
            new HttpAsyncTaskCreateShareImages(withwatermark).execute(new String[]{WsUrl.Base_URL});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard on the way out; when nothing has focus, a new unattached View
        // supplies the token so the call still has a view to read.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Fetches customer categories into mCategoryList; isResponse becomes true only when
     * response_code is "200", and only then is the category grid shown.
     */
    public class HttpAsyncTask_fetch_customer_category extends AsyncTask<String, Void, String> {
        boolean isResponse = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Clearing happens on the main thread before the background fill, so running the task
            // again does not duplicate entries.
            mCategoryList.clear();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String[] params) {
            String result = "";
            String url = params[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                JSONObject myJson = new JSONObject();
                // On a key not yet present, accumulate behaves like put.
                myJson.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                myJson.accumulate("action", "fetch_customer_category");

                String json = myJson.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpresponse = httpclient.execute(httppost);
                InputStream inputStream = httpresponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(result);

                    // The list is filled before response_code is checked: entries parsed before an
                    // exception stay in the list, but the section stays hidden unless the code is
                    // "200".
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject innerObject = jsonArray.getJSONObject(i);
                        Category.Data data = new Category.Data();
                        data.setId(innerObject.getString("id"));
                        data.setCategoryName(innerObject.getString("category_name"));
                        // Every category starts unchecked, so only the user's own taps add ids
                        // beyond the fixed one.
                        data.setSelected(false);
                        mCategoryList.add(data);
                    }


                    if (jsonObject.getString("response_code").equals("200")) {
                        isResponse = true;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed on every outcome, success or not.
            CommonUtil.dismissProgressDialog();
            if (isResponse) {
                findViewById(R.id.ll_category).setVisibility(View.VISIBLE);
                // The adapter reads mCategoryList directly, so checkbox changes update the same
                // list that share_images reads.
                rvCategory.setAdapter(new CategoryAdapter());

            }
        }

    }

    public class HttpAsyncTaskShareImages extends AsyncTask<String, Void, String> {
        /**
         * Its watermark_id hides the activity field of the same name; the constructor value is the
         * one sent and then passed on to the create task.
         */
        Boolean getResponse = false;String error;String watermark_id;
        //Custom Constructor
        public HttpAsyncTaskShareImages(String withwatermark) {
            this.watermark_id=withwatermark;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
            // Clearing the link list here makes sure that only files from the coming create run
            // are shared.
            shareLink.clear();
        }

        @Override
        protected String doInBackground(String[] params) {
            String result = "";
            String url = params[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                // The set is rebuilt on every run: cleared, seeded with 8 regardless of any
                // selection, then given the id of each checked category; for example, checked ids
                // "3" and "8" give {8, 3}.
                categorySet.clear();
                categorySet.add(8);
                for (Category.Data data : mCategoryList) {
                    if (data.isSelected()) {
                        categorySet.add(Integer.valueOf(data.getId()));
                    }
                }

                JSONObject myJson = new JSONObject();
                myJson.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                myJson.accumulate("action", "share_images");
                myJson.accumulate("name", edtName.getText().toString().trim());
                myJson.accumulate("email", edtEmail.getText().toString().trim());
                myJson.accumulate("mobile_no", edtMobileNo.getText().toString().trim());
                // Photo numbers go out under image_original, and the category ids under
                // category_id.
                myJson.accumulate("image_original", imageNo);
                myJson.accumulate("category_id", categorySet);
                myJson.accumulate("withwatermark", watermark_id);

                String json = myJson.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpresponse = httpclient.execute(httppost);
                InputStream inputStream = httpresponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(result);
                    // A response_code of "200" marks success; error then holds the server's "data"
                    // text, otherwise its "error" text, and only the failure branch ever shows it.
                    if (jsonObject.getString("response_code").equals("200")) {
                        getResponse = true;
                        error = jsonObject.getString("data");
                    }else{
                        getResponse = false;
                        error = jsonObject.getString("error");
                    }

                }
            } catch (JSONException | IOException e) {
                // On a JSON or IO failure, getResponse stays false and error stays null, so the
                // dialog falls back to err_something_went_wrong.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CommonUtil.dismissProgressDialog();
            if (getResponse) {
                // Success chains straight into create_share_image with the same watermark value;
                // that task shows its own progress dialog.
                new HttpAsyncTaskCreateShareImages(watermark_id).execute(new String[]{WsUrl.Base_URL});
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Server error text when present, otherwise the generic string resource.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();

            }


        }
    }
    /* List Adapter */
    public class AutoCompleteAdapter extends ArrayAdapter<ResponseSharedInfo.Data> implements Filterable {
        /**
         * Layout resource inflated for every suggestion row and dropdown item.
         */
        private int mResource;
        private LayoutInflater mInflater;
        /**
         * Latest server matches; publishResults replaces it wholesale, and getCount and getItem
         * read this list instead of ArrayAdapter's own storage.
         */
        private List<ResponseSharedInfo.Data> nameList = new ArrayList<>();
        public AutoCompleteAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Both the dropdown and the normal view build a fresh row each time; convertView is
            // not reused.
            return createView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return createView(position, parent);
        }

        private View createView(final int position, final ViewGroup parent){
            View view = mInflater.inflate(mResource, parent, false);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(nameList.get(position).getName());

            // Tapping a suggestion fills all three fields from that match, moves focus to email
            // and hides the keyboard; position is captured as a final value for the listener.
            view.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtName.setText(nameList.get(position).getName());
                    edtMobileNo.setText(nameList.get(position).getMobileNo());
                    edtEmail.setText(nameList.get(position).getEmail());
                    edtEmail.requestFocus();
                    Share.hideKeyboard(activity);

                }
            });
            return view;
        }
        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public ResponseSharedInfo.Data getItem(int i) {
            return nameList.get(i);
        }


        @Override
        public Filter getFilter() {
            Filter nameFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Performs the search only for more than three characters: "abc" sends
                    // nothing, while "abcd" sends a request. The blocking POST runs on the
                    // filter's worker thread, not the main thread.
                    if (constraint != null && constraint.length()>3) {
                        try {
                            HttpClient httpclient = new DefaultHttpClient();
                            HttpPost httppost = new HttpPost(WsUrl.Base_URL);
                            JSONObject myJson = new JSONObject();
                            myJson.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                            myJson.accumulate("action", "auto_search_shared_info");
                            myJson.accumulate("name", constraint.toString());
                            String json = myJson.toString();
                            httppost.setHeader("Content-type", "application/json");
                            httppost.setEntity(new StringEntity(json));
                            HttpResponse httpresponse = httpclient.execute(httppost);
                            InputStream inputStream = httpresponse.getEntity().getContent();
                            if (inputStream != null) {
                                String result = Share.convertInputStreamToString(inputStream);
                                // Gson maps the reply onto ResponseSharedInfo, and its data list
                                // becomes the filter result.
                                ResponseSharedInfo responseShareInfo = gson.fromJson(result, ResponseSharedInfo.class);
                                List<ResponseSharedInfo.Data> data = responseShareInfo.getData();
                                filterResults.values = data;
                                // An empty match list yields a count of 0, which publishResults
                                // treats as no results.
                                filterResults.count = data.size();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only a non-empty result replaces nameList; otherwise the previous list is
                    // kept and the data set is marked invalid.
                    if(results!=null && results.count>0){
                        nameList = (List<ResponseSharedInfo.Data>) results.values;
                        notifyDataSetChanged();
                    }
                    else{
                        notifyDataSetInvalidated();
                    }


                }
            };
            return nameFilter;
        }
    }

    /**
     * Asks the server to build share images for every photo, downloads each returned image into
     * app storage, and sends them together through ACTION_SEND_MULTIPLE.
     */
    public class HttpAsyncTaskCreateShareImages extends AsyncTask<String, Void, String> {
        Boolean getResponse = false;
        String error;
         String watermarkId;
        public HttpAsyncTaskCreateShareImages(String withwatermark) {
            this.watermarkId = withwatermark;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
            // Clearing here ensures that only files downloaded in this run are attached to the
            // send intent.
            shareLink.clear();

        }

        @Override
        protected String doInBackground(String[] params) {
            String result = "";
            String url = params[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                // The photo list is serialized with Gson and then reparsed as a JSONArray, so it
                // is embedded as a nested JSON array rather than as a quoted string.
                String shareImageDataList = gson.toJson(shareImageData,new TypeToken<ArrayList<ShareImageData>>(){}.getType());

                JSONObject myJson = new JSONObject();
                myJson.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                myJson.accumulate("action", "create_share_image");
                myJson.accumulate("multiple_photos", new JSONArray(shareImageDataList));
                myJson.accumulate("withwatermark",watermarkId);

                String json = myJson.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpresponse = httpclient.execute(httppost);
                InputStream inputStream = httpresponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(result);
                    // On "200" the same reply is parsed again with Gson to reach the list of image
                    // URLs.
                    if (jsonObject.getString("response_code").equals("200")) {
                        error = jsonObject.getString("data");
                        getResponse = true;

                        ResponseShareImage responseShared = gson.fromJson(result,ResponseShareImage.class);

                        // Downloads run here, off the main thread; a download that returns null is
                        // skipped, so three URLs with one failed download give two URIs.
                        for(String imageUrl : responseShared.getData().getImageUrl()) {
                            Log.i(TAG,imageUrl);
                            File fileWithinInternalStorage = Util.downloadFileFromURL(activity,imageUrl);
                            if (fileWithinInternalStorage!=null) {
                                // The authority string must match the FileProvider declared for
                                // the app; the resulting content URI lets the receiving app open
                                // the private file.
                                shareLink.add(FileProvider.getUriForFile(activity, "com.jalvira.nvds.easyphotopicker.fileprovider", fileWithinInternalStorage));
                            }
                        }
                    }else{
                        getResponse = false;
                        error = jsonObject.getString("error");
                    }

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CommonUtil.dismissProgressDialog();
            if (getResponse) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // setFlags replaces all flags with the read grant, which lets the receiving
                    // app read the content URIs in EXTRA_STREAM.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,shareLink);
                    // Started directly, without a chooser wrapper, so the system resolves the
                    // target.
                    startActivity(intent);
                    // After sending, the shared static selection state in the gallery and
                    // selected-items fragments is cleared, shareDone is set, and every item's
                    // selection is removed. The saved selected_gallery setting is then emptied
                    // before the activity closes.
                    VeneerGalleryFragment.mSelectedList.clear();
                    VeneerGalleryFragment.mSelectedList2.clear();
                    SelectedItemsFragment.mList.clear();
                    SelectedItemsFragment.shareDone = true;
                    if(VeneerGalleryFragment.mGroupListAdapter != null){
                        for(int i = 0; i < VeneerGalleryFragment.mGroupListAdapter.getItemCount(); i++) {
                            VeneerGalleryFragment.mGroupListAdapter.removeSelection(i);
                        }
                    }
                    AppSetting.setString(ShareMultipleImageActivity.this,
                            "selected_gallery","");
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Same failure dialog as share_images: server error text, or the generic message
                // when none was read.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

        /**
         * No list is passed in; every call reads mCategoryList, the list the share task reads.
         */
        public CategoryAdapter() {

        }

        @Override
        public CategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.Holder holder, int position) {
            holder.cbCategory.setText(mCategoryList.get(position).getCategoryName());
            // The listener is detached first; otherwise the programmatic setChecked would fire
            // onCheckedChanged and write into mCategoryList during binding.
            holder.cbCategory.setOnCheckedChangeListener(null);
            holder.cbCategory.setChecked(mCategoryList.get(position).isSelected());
            holder.cbCategory.setOnCheckedChangeListener(holder);
        }

        @Override
        public int getItemCount() {
            return mCategoryList.size();
        }

        public class Holder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
            private CheckBox cbCategory;

            public Holder(View itemView) {
                super(itemView);
                cbCategory = (CheckBox) itemView.findViewById(R.id.cbCategory);
                // Registered once per holder; onBindViewHolder detaches and re-attaches it around
                // each programmatic check change.
                cbCategory.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle records the new state on the entry at the holder's current adapter
                // position; share_images later turns the checked entries into category ids.
                mCategoryList.get(getAdapterPosition()).setSelected(isChecked);

            }
        }
    }
}
