/*
 * Shows one product request from the values passed in the launching intent's extras, lists its
 * follow-up notes a page at a time, and lets the user add a note with an optional reminder. Notes
 * are fetched through FormHttpCaller with this activity as the OnCompleteListener.
 * onSuccessComplete advances pageIndex and either replaces or extends the adapter's items, and a
 * scroll listener asks for the next page once the last row is on screen and no request is pending.
 * A new note goes through the follow-up dialog, then date and time pickers that fill the reminder
 * text, then HttpAsyncTaskSubmitNote, which posts JSON and on success resets paging and reloads.
 * onResume does the same reset, so the list is rebuilt each time the screen comes back to the
 * foreground.
 */
package com.jalvira.nvds.product_request;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dealer_inquiry.adpter.Follow_up_adpter;
import com.jalvira.nvds.dealer_inquiry.model.follow_up_model;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.io.InputStream;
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
import org.json.JSONObject;

/**
 * Acts as the listener for dialog dismissal, for the dealer-list dialog result and for the form
 * HTTP calls, so all three kinds of callback land on this activity.
 */
public class ProductSubDetailActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, DealerListFragment.OnMyDialogResult, OnCompleteListener
{
    private TextView txt_header, txt_item_name, txt_qty, txt_status,txt_discription, txt_date_and_time;
    private ImageView img_back_arraow, img_show;
    private Button btn_action, btn_followup;
    private Dialog dialog;
    /**
     * myCalendar holds the picked reminder date and mcurrentTime the picked time; gettime combines
     * the two.
     */
    private Calendar myCalendar,mcurrentTime;
    /**
     * date is set by getdate before the time picker opens, and gettime reads it when a time is
     * chosen.
     */
    private String date,time,date_and_time;
    /**
     * Rebound each time the follow-up dialog opens; HttpAsyncTaskSubmitNote reads this field and
     * txt_date_and_time when it builds the request.
     */
    private EditText edt_msg;
    private RecyclerView rv_notes;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page size, and also the end-of-data test: a page with fewer than MAX_ITEM rows stops further
     * loading. It is static, so it is reset to 10 wherever paging restarts.
     */
    private static int MAX_ITEM = 10;
    /**
     * Number of pages loaded so far, sent unchanged as start_index, so after two pages the next
     * request carries start_index 2.
     */
    private int pageIndex = 0;
    /**
     * isLoading starts true so scroll events before the first response cannot start a request;
     * moreItemLoad turns false after a short page.
     */
    private boolean isLoading = true, moreItemLoad = true;
    /**
     * 1 when the reminder text is non-empty at submit time, otherwise 0; sent as the reminder
     * field.
     */
    private int reminder=0;

    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_request_sub_detail_activity);
        initViews();
    }

    private void initViews()
    {
        txt_header = (TextView) findViewById(R.id.txt_header);
        // The extras are read without a null check throughout; "Product_request_no" is the id used
        // for the header, the dialog arguments, and both web requests.
        txt_header.setText("Product Request No. " +getIntent().getExtras().getString("Product_request_no"));
        img_back_arraow = (ImageView) findViewById(R.id.img_back_arraow);
        img_back_arraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_show = (ImageView) findViewById(R.id.img_show);
        txt_item_name = (TextView) findViewById(R.id.txt_item_name);
        txt_qty = (TextView) findViewById(R.id.txt_qty);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_discription = (TextView) findViewById(R.id.txt_discription);
        // The image is loaded only when the extra is present; otherwise the view keeps what the
        // layout gives it.
        if (getIntent().getExtras().getString("image_path")!=null) {
            GlideApp.with(this)
                    .load(getIntent().getExtras().getString("image_path"))
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_show);
        }

        txt_item_name.setText(getIntent().getExtras().getString("name"));
        txt_qty.setText(""+getIntent().getExtras().getString("qty"));
        txt_status.setText(getIntent().getExtras().getString("status"));
        txt_discription.setText(getIntent().getExtras().getString("discription"));

        btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request number is passed to DFragment_product under the key "id", with the
                // dealer id and an "all" flag set to "all_detail".
                Bundle args = new Bundle();
                args.putString("dealer_id",getIntent().getExtras().getString("dealer_id"));
                args.putString("id",getIntent().getExtras().getString("Product_request_no"));
                args.putString("all","all_detail");
                FragmentManager manager = getSupportFragmentManager();
                DFragment_product alertDialog = new DFragment_product();
                alertDialog.setArguments(args);
                alertDialog.show(manager, "Dialog Fragment");
            }
        });

        btn_followup = (Button) findViewById(R.id.btn_followup);
        btn_followup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on every tap and stored in the field, so the success
                // handler later dismisses the one most recently opened.
                dialog = new Dialog(ProductSubDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_follow_up);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                // The dialog closes with the back button but not with a touch outside it.
                dialog.setCancelable(true);
                dialog.show();

                TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
                TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                CheckBox cb_reminder = (CheckBox) dialog.findViewById(R.id.cb_reminder);
                edt_msg = (EditText) dialog.findViewById(R.id.edt_msg);
                txt_date_and_time = (TextView) dialog.findViewById(R.id.txt_date_and_time);


                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Reset to the current moment each time the dialog opens, so the date picker
                // starts on today.
                myCalendar = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Chooses the date first; getdate then opens the time picker.
                        getdate();
                    }
                };
                cb_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // If the user cancels a picker, the box stays checked but the text
                            // stays empty, so the note is still sent with reminder 0.
                            new DatePickerDialog(ProductSubDetailActivity.this, dateSetListener,
                                    myCalendar.get(Calendar.YEAR),
                                    myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }else {
                            // Clearing the text is what turns the reminder off, since submit looks
                            // at the text and not at the checkbox.
                            txt_date_and_time.setText("");
                        }
                    }
                });

                txt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reminder counts as set only after both pickers have written "date
                        // time" into this view.
                        if (txt_date_and_time.getText().toString().equals("")) {
                            reminder = 0;
                        }
                        else {
                            reminder = 1;
                        }

                        // An empty note only shows a toast and leaves the dialog open; nothing is
                        // sent.
                        if (edt_msg.getText().toString().equals("")) {
                            Toast.makeText(ProductSubDetailActivity.this,"Add Notes",Toast.LENGTH_SHORT).show();
                        }else {
                            // WsUrl.Base_URL arrives in doInBackground as urls[0].
                            new ProductSubDetailActivity.HttpAsyncTaskSubmitNote().execute(WsUrl.Base_URL);
                        }

                    }
                });
            }
        });

        // Sub users only see the follow-up and action buttons when right "203" is granted
        if (AppSetting.getString(ProductSubDetailActivity.this, "user_type", "").equalsIgnoreCase("dealer_sub_user"))
        {
            Gson gson = new Gson();
            HashMap<String, Object> map = gson.fromJson(AppSetting.getString(ProductSubDetailActivity.this, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {}.getType());
            // Only the "203" entry changes visibility; when the map has no such key, both buttons
            // keep their layout visibility.
            for (Map.Entry<String, Object> entry : map.entrySet())
            {
                if (entry.getKey().equals("203"))
                {
                    if (entry.getValue().equals("0"))
                    {
                        btn_followup.setVisibility(View.GONE);
                        btn_action.setVisibility(View.GONE);
                    }else {
                        btn_followup.setVisibility(View.VISIBLE);
                        btn_action.setVisibility(View.VISIBLE);
                    }
                    continue;
                }

            }
        }
        // Only bound here; the layout manager, adapter and scroll listener are attached in
        // onResume through initLayoutManager.
        rv_notes =(RecyclerView)findViewById(R.id.rv_notes);
    }
    private void getdate()
    {
        // The picker's month is zero-based and Calendar.MONTH uses the same base, so month index 2
        // is printed as "03" in the dd-MM-yyyy text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        date = sdf.format(myCalendar.getTime());

        // A fresh instance, so the time picker opens at the current hour and minute; the false
        // argument asks for a 12-hour picker while the stored text uses 24-hour time.
        mcurrentTime = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int selectedHour,
                                  int selectedMinute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                // Passes along the date that was formatted before the picker opened.
                gettime(date);
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListener,
                mcurrentTime.get(Calendar.HOUR_OF_DAY),
                mcurrentTime.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    private void gettime(String date)
    {
        // Prints the hour on a 24-hour clock, so 14:05 is shown as "14:05".
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.US);
        time = sdf1.format(mcurrentTime.getTime());
        // The result follows the pattern "dd-MM-yyyy HH:mm", and this same text is sent as
        // reminder_datetime.
        date_and_time = date+" "+time;
        // Writing into the dialog's text view both makes reminder 1 at submit and supplies the
        // reminder_datetime value.
        txt_date_and_time.setText(date_and_time);
    }

    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ProductSubDetailActivity.this);
        rv_notes.setLayoutManager(layoutManager);
        // A new adapter each time drops any rows already shown, so the first page after a reset
        // starts on an empty list.
        rv_notes.setAdapter(new Follow_up_adpter(ProductSubDetailActivity.this));
        rv_notes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    if (moreItemLoad) {
                        // Fires when the last row is on screen: with 10 items, the first visible
                        // at position 4 and 6 rows visible, 4 + 6 >= 10 loads the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getdata_follow_up_notes();
                        }
                    }
                }
            }
        });
    }

    private void getdata_follow_up_notes() {
        // Set before the call so further scroll events do not send duplicate requests; each of the
        // three callbacks below clears it.
        isLoading = true;
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(ProductSubDetailActivity.this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "get_product_request_follow_up_notes"));
        nameValuePairList.add(new NameValuePair("product_request_id", getIntent().getExtras().getString("Product_request_no")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));

        CommonUtil.showProgressDialog(ProductSubDetailActivity.this, getSupportFragmentManager());
        // Uses the request code that onSuccessComplete checks before treating the response as a
        // notes page.
        new FormHttpCaller(ProductSubDetailActivity.this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_INQUIRY_FOLLOW_UP, new ResponseHandler(ProductSubDetailActivity.this)).execute();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Restarts paging from the first page, and the fresh adapter from initLayoutManager
        // discards old rows.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initLayoutManager();
        getdata_follow_up_notes();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal finishes the activity unless Share.close_fragment holds "Close".
        if (!Share.close_fragment.equals("Close")) {
            finish();
        }
    }

    @Override
    public void finish(boolean close_fragment) {

    }

    @Override
    public void onSuccessComplete(Object response, int requestCode)
    {
        // The progress dialog is closed for any request code, before the code is checked.
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_INQUIRY_FOLLOW_UP) {

            isLoading=false;
            follow_up_model products_model = (follow_up_model) response;
            // Incremented before the checks, so 1 means this was the first page. A first reply of
            // 10 rows calls setAllItems and keeps loading on; a second reply of 4 rows gives
            // pageIndex 2, sets moreItemLoad false since 10 > 4, and goes to setItems.
            pageIndex++;
            if (MAX_ITEM>products_model.getData().size()){
                moreItemLoad=false;
            }
            Follow_up_adpter adapter = (Follow_up_adpter) rv_notes.getAdapter();
            if (adapter != null && pageIndex==1) {
                adapter.setAllItems(products_model.getData());
            } else if (adapter != null) {
                adapter.setItems(products_model.getData());
            }
        }

    }

    @Override
    public void onFailComplete(Object failResponse, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        // Authentication failures are left to Util.isAuthenticationError; any other failure shows
        // the error text, or the message when the error text is empty.
        BaseVo baseVo = (BaseVo) failResponse;
        if (!Util.isAuthenticationError(ProductSubDetailActivity.this, baseVo.getStatus_code())) {
            Toast.makeText(ProductSubDetailActivity.this, baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object failResponse) {
        // Clearing the flag lets a later scroll try the same page again, since pageIndex moves
        // only on success.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) failResponse;
        Toast.makeText(ProductSubDetailActivity.this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts a new follow-up note as JSON on a background thread, then reports the result in an
     * alert on the UI thread.
     */
    public class HttpAsyncTaskSubmitNote extends AsyncTask<String, Void, String> {
        /**
         * result is the raw response body; error holds the server's message or error text;
         * responce turns true only when response_code is "200".
         */
        String result= "";
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress dialog is up while the
            // post runs.
            CommonUtil.showProgressDialog(ProductSubDetailActivity.this, getSupportFragmentManager());
        }
        @Override
        protected void onPostExecute(String result1) {

            CommonUtil.dismissProgressDialog();

            // responce was set by doInBackground, which finishes before this method runs on the UI
            // thread.
            if (responce) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductSubDetailActivity.this);
                alertDialogBuilder.setTitle("Successfull");
                alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The class name is needed because the listener's own dialog parameter
                        // hides the activity's follow-up dialog field.
                        ProductSubDetailActivity.this.dialog.dismiss();

                        // Same reset as in onResume, so the new note shows up when the list
                        // reloads from the first page.
                        pageIndex = 0;
                        moreItemLoad = true;
                        MAX_ITEM = 10;
                        initLayoutManager();
                        getdata_follow_up_notes();
                    }
                });
                alertDialogBuilder.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductSubDetailActivity.this);
                // The title is the text the server sent under "error", or the generic failure text.
                alertDialogBuilder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialogBuilder.setNegativeButton("OK", null);

                alertDialogBuilder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            new JSONObject();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // The auth token and action name travel in the JSON body, not as form fields as in
                // getdata_follow_up_notes.
                jsonObject.accumulate("auth_token", AppSetting.getString(ProductSubDetailActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "add_product_request_follow_up_notes");
                jsonObject.accumulate("notes",edt_msg.getText().toString());
                jsonObject.accumulate("product_request_id",getIntent().getExtras().getString("Product_request_no"));
                jsonObject.accumulate("reminder",reminder);
                // Empty when no reminder was picked, matching reminder 0.
                jsonObject.accumulate("reminder_datetime",txt_date_and_time.getText().toString());
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);
                    String querystatus = jObject.getString("response_code");
                    // On success the server's "message" is stored but not shown; only the failure
                    // path puts error into the dialog title.
                    if (querystatus.equals("200")) {
                        responce = true;
                        error = jObject.getString("message");
                    } else {
                        error = jObject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the post worked, so the client's connections are released
                // each time.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
}
