/*
 * Shows one inquiry's details from Intent extras, pages its follow-up notes into a RecyclerView
 * and lets the user add a note with an optional reminder. onResume resets paging and requests the
 * first page through FormHttpCaller, and the replies return through onSuccessComplete,
 * onFailComplete or onError, which clear isLoading so the scroll listener may fetch the next page.
 * Adding a note runs through a dialog in which checking the reminder box chains a date picker into
 * getdate, then a time picker into gettime, filling txt_date_and_time. HttpAsyncTaskSubmitNote
 * then posts the note as JSON and, on success, resets paging and reloads the notes.
 */
package com.jalvira.nvds.user_inquiry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalvira.nvds.dealer_inquiry.adpter.Follow_up_adpter;
import com.jalvira.nvds.dealer_inquiry.model.follow_up_model;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAllDetailFormActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, DealerListFragment.OnMyDialogResult, OnCompleteListener {

    private TextView txt_header, txt_phone_no, txt_product_name, txt_email, txt_name, txt_country, txt_address, txt_company_name, txt_city, txt_comments, txt_date_and_time;
    private Button btn_action, btn_followup;
    private String id;
    private Dialog dialog;
    private ImageView img_back_arraow;
    private RecyclerView rv_notes;
    private EditText edt_msg;

    /**
     * Starts true so scrolls before the first page response never trigger a load.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page returns fewer than MAX_ITEM notes; set back to true by
     * initLayoutManager.
     */
    private boolean moreItemLoad = true;
    /**
     * Number of pages received so far; sent as start_index and incremented in onSuccessComplete.
     */
    private int pageIndex = 0;
    /**
     * Static, so shared by every instance of this activity; onResume and the submit success path
     * reset it to 10.
     */
    private static int MAX_ITEM = 10;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Holds the picked hour and minute, while myCalendar holds the picked day.
     */
    private Calendar mcurrentTime;
    private String date;
    private String time;
    private String date_and_time;
    /**
     * 1 when a reminder text is present at submit time, else 0; sent in the note JSON.
     */
    private int reminder = 0;
    private Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_all_detail_form);

        // Used as order_sample_id both when loading notes and when adding one.
        id = getIntent().getExtras().getString("id");
        initViews();

    }

    private void initViews() {

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText(getIntent().getExtras().getString("header"));

        img_back_arraow = (ImageView) findViewById(R.id.img_back_arraow);
        img_back_arraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_product_name = (TextView) findViewById(R.id.txt_product_name);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_country = (TextView) findViewById(R.id.txt_country);
        txt_phone_no = (TextView) findViewById(R.id.txt_phone_no);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_comments = (TextView) findViewById(R.id.txt_comments);

        txt_product_name.setText(getIntent().getExtras().getString("product_name"));
        txt_email.setText(getIntent().getExtras().getString("email"));
        txt_name.setText(getIntent().getExtras().getString("name"));
        txt_country.setText(getIntent().getExtras().getString("country"));
        txt_address.setText(getIntent().getExtras().getString("address"));
        txt_company_name.setText(getIntent().getExtras().getString("company_name"));
        txt_city.setText(getIntent().getExtras().getString("city"));
        txt_phone_no.setText(getIntent().getExtras().getString("phoneno"));
        txt_comments.setText(getIntent().getExtras().getString("comment"));

        btn_action = (Button) findViewById(R.id.btn_action);
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action dialog receives dealer_id, id and the marker all="all_detail" as its
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("dealer_id", getIntent().getExtras().getString("dealer_id"));
                bundle.putString("id", getIntent().getExtras().getString("id"));
                bundle.putString("all", "all_detail");
                FragmentManager fm = getSupportFragmentManager();
                DFragment dFragment = new DFragment();
                dFragment.setArguments(bundle);
                dFragment.show(fm, "Dialog Fragment");
            }
        });

        btn_followup = (Button) findViewById(R.id.btn_followup);
        // Only dealer_sub_user accounts have the buttons toggled; other user types keep the
        // layout's visibility.
        if (AppSetting.getString(AdminAllDetailFormActivity.this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            HashMap<String, Object> retMap1 = new HashMap<String, Object>();

            String string = AppSetting.getString(AdminAllDetailFormActivity.this, "hashmap_subuser_right", "");
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            retMap1 = gson.fromJson(string, type);

            // Right "201" controls the follow-up and action buttons for sub users
            for (Map.Entry<String, Object> entry : retMap1.entrySet()) {
                if (entry.getKey().equals("201")) {
                    // Only a JSON string "0" matches here; Gson parses a bare number as a Double,
                    // which would fall to the visible branch.
                    if (entry.getValue().equals("0")) {
                        btn_followup.setVisibility(View.GONE);
                        btn_action.setVisibility(View.GONE);
                    } else {
                        btn_followup.setVisibility(View.VISIBLE);
                        btn_action.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        btn_followup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field so the submit success handler can dismiss this same dialog
                // later.
                dialog = new Dialog(AdminAllDetailFormActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_follow_up);

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);

                dialog.show();

                TextView txt_submit, txt_cancle;
                final CheckBox cb_reminder;

                txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
                txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                cb_reminder = (CheckBox) dialog.findViewById(R.id.cb_reminder);
                // These two views become fields because gettime and the background task read them
                // after this click handler has returned.
                edt_msg = (EditText) dialog.findViewById(R.id.edt_msg);
                txt_date_and_time = (TextView) dialog.findViewById(R.id.txt_date_and_time);

                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Starts at the current moment, so the date picker opens on today.
                myCalendar = Calendar.getInstance();
                // This local listener shares its name with the date field; getdate still writes
                // the field, not this variable.
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // getdate opens the time picker, so the reminder text only appears once
                        // both a date and a time are picked.
                        getdate();
                    }
                };


                cb_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // If the date or time picker is cancelled, the box stays checked but the
                        // text stays empty, so the note goes out with reminder 0.
                        if (b) {

                            new DatePickerDialog(AdminAllDetailFormActivity.this, date, myCalendar
                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        } else {
                            txt_date_and_time.setText("");
                        }
                    }
                });

                txt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The reminder flag is derived from the text, not from the checkbox state.
                        if (txt_date_and_time.getText().toString().equals("")) {
                            reminder = 0;
                        } else {
                            reminder = 1;
                        }

                        // Only an exactly empty note is rejected; a note of spaces is sent.
                        if (edt_msg.getText().toString().equals("")) {
                            Toast.makeText(AdminAllDetailFormActivity.this, "Add Notes", Toast.LENGTH_SHORT).show();
                        } else {
                            // The base URL becomes urls[0] in doInBackground.
                            new HttpAsyncTaskSubmitNote().execute(WsUrl.Base_URL);
                        }
                    }
                });
            }
        });

        rv_notes = (RecyclerView) findViewById(R.id.rv_notes);
    }

    private void getdate() {

        // Day 5 of the month with month index 2 formats as "05-03" followed by the four-digit
        // year.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date = sdf.format(myCalendar.getTime());

        // Reset to now so the time picker opens at the current hour and minute; only those two
        // fields are later formatted.
        mcurrentTime = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mcurrentTime.set(Calendar.MINUTE, minute);

                gettime(date);
            }
        };
        // The final false shows a 12-hour picker, but gettime still formats the result on a
        // 24-hour clock.
        new TimePickerDialog(AdminAllDetailFormActivity.this,onTimeSetListener, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE),false).show();
    }

    private void gettime(String date) {

        // "HH" is a 24-hour clock, so 14:30 formats as "14:30" and 02:30 as
        // "02:30".
        String myFormat1 = "HH:mm";
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        time = sdf1.format(mcurrentTime.getTime());

        // Gives "dd-MM-yyyy HH:mm", the text sent as reminder_datetime.
        date_and_time = date + " " + time;

        txt_date_and_time.setText(date_and_time);
    }

    private void initLayoutManager() {
        // A fresh adapter empties the list until the first page arrives and replaces its items.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_notes.setLayoutManager(layoutManager);
        rv_notes.setAdapter(new Follow_up_adpter(this));
        moreItemLoad = true;

        // This method runs on every resume and after every submitted note, so old listeners are
        // removed to avoid stacking duplicates that would each request pages.
        rv_notes.clearOnScrollListeners();
        rv_notes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Track current postion of recylerview while scroll.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    if (moreItemLoad) {
                        // Fires when the last item is on screen, e.g. 4 visible children starting
                        // at position 6 of 10 gives 4 + 6 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getdata_follow_up_notes();
                        }
                    }
                }
            }
        });
    }

    private void getdata_follow_up_notes() {
        // Set before the request so further onScrolled calls do not send duplicate requests while
        // this one is in flight.
        isLoading = true;
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("auth_token", AppSetting.getString(AdminAllDetailFormActivity.this, "auth_token", "")));
        pairs.add(new NameValuePair("action", "get_inquiry_follow_up_notes"));
        pairs.add(new NameValuePair("order_sample_id", id));
        // With pageIndex 2 and MAX_ITEM 10 the request carries start_index 2 and page_size 10.
        pairs.add(new NameValuePair("start_index", pageIndex));
        pairs.add(new NameValuePair("page_size", MAX_ITEM));

        // The progress dialog is dismissed in whichever callback the response reaches.
        CommonUtil.showProgressDialog(AdminAllDetailFormActivity.this, getSupportFragmentManager());
        // ResponseHandler routes the reply back to this activity's callbacks tagged with
        // REQUEST_CODE_INQUIRY_FOLLOW_UP.
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, pairs, WsRequestCode.REQUEST_CODE_INQUIRY_FOLLOW_UP, new ResponseHandler(this)).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen restarts paging from the first page, so notes added elsewhere
        // show up.
        pageIndex = 0;
        MAX_ITEM = 10;
        initLayoutManager();
        getdata_follow_up_notes();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Fired when a dialog from this screen is dismissed; the activity closes unless
        // Share.close_fragment holds "Close".
        if (!Share.close_fragment.equals("Close")) {
            finish();
        }
    }

    @Override
    public void finish(boolean status) {

    }

    @Override
    public void onSuccessComplete(Object vo, int requestCode) {
        CommonUtil.dismissProgressDialog();
        switch (requestCode) {
            case WsRequestCode.REQUEST_CODE_INQUIRY_FOLLOW_UP:
                isLoading = false;
                follow_up_model model = (follow_up_model) vo;
                // Incremented first, so the first response sees pageIndex 1 and replaces the list
                // through setAllItems, while later pages go through setItems.
                pageIndex++;
                // A page of 7 notes with MAX_ITEM 10 stops paging; a full page of 10 allows one
                // more request, which may return none.
                if (MAX_ITEM > model.getData().size()) {
                    moreItemLoad = false;
                }
                Follow_up_adpter adpter = (Follow_up_adpter) rv_notes.getAdapter();
                if (adpter != null && pageIndex == 1) {
                    adpter.setAllItems(model.getData());
                } else if (adpter != null) {
                    adpter.setItems(model.getData());
                }
                break;

        }
    }

    @Override
    public void onFailComplete(Object vo, int requestCode) {
        // Clearing isLoading lets the next scroll to the end retry the same page, since pageIndex
        // was not advanced.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo=(BaseVo)vo;
        if (!Util.isAuthenticationError(AdminAllDetailFormActivity.this, baseVo.getStatus_code())) {
            // The server's error text is preferred when non-empty, otherwise its message is shown.
            String msg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(AdminAllDetailFormActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object vo) {
        // Handles transport-level failures; the exception message is shown as is.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo=(BaseVo)vo;
        Toast.makeText(AdminAllDetailFormActivity.this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    public class HttpAsyncTaskSubmitNote extends AsyncTask<String, Void, String> {
        /**
         * Set by doInBackground and read in onPostExecute: error holds the server's message or
         * error text, responce whether the code was "200".
         */
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(AdminAllDetailFormActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // responce is true only when response_code was "200". After an exception, error stays
            // null and the dialog falls back to the generic failure title.
            if (responce == true) {

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AdminAllDetailFormActivity.this);

                builder.setTitle("Successfull");

                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the follow-up dialog, then rebuilds the list and reloads from the
                        // first page so the new note appears.
                        AdminAllDetailFormActivity.this.dialog.dismiss();
                        pageIndex = 0;
                        MAX_ITEM = 10;
                        initLayoutManager();
                        getdata_follow_up_notes();

                    }
                });

                builder.show();

            } else {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AdminAllDetailFormActivity.this);

                // On a non-200 reply the server's error text becomes the title.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            // Each key is accumulated once on a fresh object, so every value is stored as a single
            // value, not an array.
            JSONObject jsonObject = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                String json = "";

                jsonObject.accumulate("auth_token", AppSetting.getString(AdminAllDetailFormActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "add_inquiry_follow_up_notes");
                // reminder is the 0 or 1 set in the submit handler, and reminder_datetime is the
                // "dd-MM-yyyy HH:mm" text or empty.
                jsonObject.accumulate("notes", edt_msg.getText().toString());
                jsonObject.accumulate("order_sample_id", id);
                jsonObject.accumulate("reminder", reminder);
                jsonObject.accumulate("reminder_datetime", txt_date_and_time.getText().toString());

                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json, "UTF-8"));

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                // With no stream, result stays "" and responce stays false.
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when a key is absent, which is caught below
                    // and leaves responce false.
                    String response_code = object.getString("response_code");

                    if (response_code.equals("200")) {
                        responce = true;
                        error = object.getString("message");
                    } else {
                        error = object.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on every caught exception, releasing the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }
    }
}
