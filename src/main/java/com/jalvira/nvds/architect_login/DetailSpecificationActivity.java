/*
 * Shows one item from Share.architect_image_detail, chosen by the "position" extra, and submits a
 * specification or an order for it. The request carries party, site, address, quantity, comment
 * and the displayed image. The "which" extra picks the mode: "done" posts through
 * HttpAsyncTask_specification and any other value through HttpAsyncTask_order, both to
 * WsUrl.Base_URL. Image editing is handed to EditImageActivity, and the two screens exchange the
 * bitmap and a flag through Share.edit_image and Share.select_edit_page. Each task encodes the
 * image on the UI thread, posts JSON in the background, then shows the server's text in a dialog.
 */
package com.jalvira.nvds.architect_login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSpecificationActivity extends AppCompatActivity{

    private ImageView img_close,img_product,img_edit_image;
    private TextView txt_cancle,txt_submit,edt_item_name,txt_header;
    private EditText edt_party_name,edt_site_name,edt_address,edt_qty,edt_comments;
    /**
     * myCalendar carries the day picked in the date dialog and mcurrentTime the hour and minute
     * picked right after it; each starts at the moment it is created.
     */
    private Calendar myCalendar,mcurrentTime;
    private TextView dte_date_time;
    /**
     * date is the picked day as dd-MM-yyyy, time the picked hour and minute, and date_and_time
     * both joined by one space for dte_date_time.
     */
    private String date,time,date_and_time;
    /**
     * Index into Share.architect_image_detail; every lookup of the item's ids, name and image path
     * uses it, so it must be within that list's bounds.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_specification_architect);

        // getExtras() must be non-null; a missing "position" int reads as 0, the first item.
        position= getIntent().getExtras().getInt("position");
        // initview must run first: the listeners attach to the views it finds, and the edit
        // handler relies on the drawing cache it enables on img_product.
        initview();
        initviewlistner();

    }

    /**
     * Attaches every click handler and fills the header, product image and item name from Share.
     * It is called from onCreate and again from onResume, so on first launch it runs twice, and
     * each return to this screen reapplies the image and replaces the listeners.
     */
    private void initviewlistner() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Recreated on every run of this method, so after a return to this screen the date picker
        // opens at today again.
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Only the date is stored here; getdate formats it and then immediately asks for
                // the time.
                getdate();
            }
        };

        dte_date_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DetailSpecificationActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The extras must hold "which"; only the exact value "done" selects specification mode,
        // and the submit handler repeats the same test to pick the task.
        if(getIntent().getExtras().getString("which").equals("done"))
        {
            txt_header.setText("Specification");
        }else
        {
            txt_header.setText("order");
        }

            txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // select_edit_page is true after EditImageActivity saves or answers its back dialog, and
        // then Share.edit_image is shown instead of reloading from the item's image path.
        if(Share.select_edit_page)
        {
            img_product.setImageBitmap(Share.edit_image);
        }else
        {
            Log.e("TAG","image url is this-->"+ Share.architect_image_detail.get(position).getImage_path());

            // Glide loads asynchronously and caches both the source and the resized result on
            // disk, so img_product may hold no bitmap yet when edit or submit is tapped.
            GlideApp.with(this).load(Share.architect_image_detail.get(position).getImage_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_product);
        }

        edt_item_name.setText(Share.architect_image_detail.get(position).getProductname());
        img_edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an edited image already showing, Yes rebuilds Share.edit_image from what
                // img_product draws now, while No keeps Share.edit_image as it stands; either way
                // the editor opens for the same position.
                if(Share.select_edit_page)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailSpecificationActivity.this);
                    builder.setTitle("Remove Previous changes?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Works only because initview enabled the drawing cache; the cache is
                            // img_product's rendering at its on-screen size, not the source image.
                            Share.edit_image=Bitmap.createBitmap(img_product.getDrawingCache());
                            Intent i = new Intent(DetailSpecificationActivity.this, EditImageActivity.class);
                            i.putExtra("position",position);
                            startActivity(i);
                            // The flag is cleared as the editor opens; EditImageActivity sets it
                            // back to true when it finishes, and that makes the next
                            // initviewlistner run show Share.edit_image.
                            Share.select_edit_page=false;

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent i = new Intent(DetailSpecificationActivity.this, EditImageActivity.class);
                            i.putExtra("position",position);
                            startActivity(i);
                            Share.select_edit_page=false;
                        }
                    });

                    builder.show();
                }else
                {
                    // With no edit in progress, the editor gets whatever img_product draws at this
                    // moment, so it shows the product only once Glide has finished loading.
                    Share.edit_image=Bitmap.createBitmap(img_product.getDrawingCache());
                    Intent i = new Intent(DetailSpecificationActivity.this, EditImageActivity.class);
                    i.putExtra("position",position);
                    startActivity(i);
                    Share.select_edit_page=false;
                }

            }
        });


        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five text fields must be non-empty; text made only of spaces still counts as
                // filled.
                if (!edt_comments.getText().toString().equals("") && !edt_address.getText().toString().equals("") && !edt_party_name.getText().toString().equals("") &&
                        !edt_site_name.getText().toString().equals("") && !edt_qty.getText().toString().equals("")) {
                    if(getIntent().getExtras().getString("which").equals("done"))
                    {
                        // Connectivity is checked before the task is created, so an offline tap
                        // shows a toast and no progress dialog.
                        if (Share.isNetworkAvaliable(DetailSpecificationActivity.this)) {
                            new HttpAsyncTask_specification().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(DetailSpecificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }else
                    {
                        if (Share.isNetworkAvaliable(DetailSpecificationActivity.this)) {
                            new HttpAsyncTask_order().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(DetailSpecificationActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else
                {
                    Toast.makeText(DetailSpecificationActivity.this, "Fill Detail", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Formats the picked day, then opens the time picker at once. gettime runs only when the user
     * confirms a time, so cancelling the time dialog leaves dte_date_time unchanged.
     */
    private void getdate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
         date = sdf.format(myCalendar.getTime());

        // A fresh Calendar at the current moment each time, so the time picker opens at the
        // present hour and minute; only those two fields are then overwritten.
        mcurrentTime = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mcurrentTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        mcurrentTime.set(Calendar.MINUTE,minute);

                        gettime(date);
                    }
                };
        // false asks for the 12-hour picker layout.
        new TimePickerDialog(DetailSpecificationActivity.this,
                mTimeSetListener, mcurrentTime.get(Calendar.HOUR_OF_DAY),mcurrentTime.get(Calendar.MINUTE), false).show();

    }

    /**
     * Joins the date string passed in with mcurrentTime's hour and minute; for example, hour 9 and
     * minute 5 give "09:05", shown as the date followed by " 09:05".
     */
    private void gettime(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm",Locale.US);
        time = sdf.format(mcurrentTime.getTime());

        date_and_time=date+" "+time;

        dte_date_time.setText(date_and_time);
    }

    private void initview() {

        txt_header = findViewById(R.id.txt_header);
        txt_cancle = findViewById(R.id.txt_cancle);
        txt_submit = findViewById(R.id.txt_submit);
        img_close = findViewById(R.id.img_close);
        img_product= findViewById(R.id.img_product);
        // Enabled here so that the edit handlers can capture img_product through getDrawingCache.
        img_product.setDrawingCacheEnabled(true);
        img_edit_image= findViewById(R.id.img_edit_image);
        edt_item_name=findViewById(R.id.edt_item_name);
        edt_party_name=findViewById(R.id.edt_party_name);
        edt_site_name=findViewById(R.id.edt_site_name);
        edt_address=findViewById(R.id.edt_address);
        edt_qty=findViewById(R.id.edt_qty);
        edt_comments=findViewById(R.id.edt_comments);
        dte_date_time=findViewById(R.id.dte_date_time);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This re-run is what shows the bitmap EditImageActivity left in Share.edit_image once
        // that screen finishes and this one resumes.
        initviewlistner();
    }

    /**
     * Posts action add_specification with the selected item's ids, the five form fields and the
     * shown image, if one is shown, as Base64 PNG.
     */
    public class HttpAsyncTask_specification extends AsyncTask<String, Void, String> {

        /**
         * error receives the server's "message" on success or its "error" text on failure, and
         * stays null if the request or the parsing throws; img_str is the Base64 image or null.
         */
        String error,img_str;
        /**
         * Starts false, so any caught exception in doInBackground sends onPostExecute to the
         * failure dialog.
         */
        Boolean get_responce=false;

        // onPre and onPost both run on UI thread

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread because it reads the view. Only a BitmapDrawable is encoded;
            // with no image shown yet (still loading or failed), img_str stays null and
            // image_content is left out.
            if (img_product.getDrawable() instanceof BitmapDrawable) {
                Bitmap bm=((BitmapDrawable)img_product.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 90 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 90, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();

                // Base64.DEFAULT wraps its output with line breaks, and those newlines become part
                // of the image_content string.
                img_str = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }

            Share.hideKeyboardFrom(DetailSpecificationActivity.this, txt_submit);
            // The dialog stays up until onPostExecute dismisses it, which happens whenever
            // doInBackground returns, including after one of its caught exceptions.
            CommonUtil.showProgressDialog(DetailSpecificationActivity.this, getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            CommonUtil.dismissProgressDialog();
            Log.e("TAG", "getresponce--->" + get_responce);

            // On success the server's message is the dialog body and OK closes this screen. On
            // failure the text becomes the title and OK only dismisses, leaving the form filled
            // for another try.
            if (get_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailSpecificationActivity.this);
                builder.setMessage(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailSpecificationActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }


        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonData = new JSONObject();
            try {
                /*
                 * Posting the specification to the server
                 */
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();

                String auth_token = AppSetting.getString(DetailSpecificationActivity.this, "auth_token", "");
                // The token is read from AppSetting on the background thread and is sent as an
                // empty string when none was saved.
                jsonObject.accumulate("auth_token", auth_token);
                jsonObject.accumulate("action", "add_specification");
                // The four ids come from the same Share entry the screen displays at position, so
                // they always match the shown item's name and image.
                jsonObject.accumulate("presentation_user_id",Share.architect_image_detail.get(position).getPresentation_userm_id());
                jsonObject.accumulate("presentation_id",Share.architect_image_detail.get(position).getPresentation_id());
                jsonObject.accumulate("product_id",Share.architect_image_detail.get(position).getProduct_id());
                jsonObject.accumulate("product_group_id",Share.architect_image_detail.get(position).getGroup_id());
                jsonObject.accumulate("comment",edt_comments.getText().toString());
                jsonObject.accumulate("party_name",edt_party_name.getText().toString());
                jsonObject.accumulate("site_name",edt_site_name.getText().toString());
                jsonObject.accumulate("address",edt_address.getText().toString());
                jsonObject.accumulate("qty",edt_qty.getText().toString());
                jsonObject.accumulate("image_content",img_str);

                String json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                // convert string to entity
                StringEntity se = new StringEntity(json, "UTF-8");

                // set httpPost Entity
                httppost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httppost);
                // convert inputstream to string
                InputStream inputStream = null;
                // Any HTTP status goes on to parsing; a body that is not JSON throws
                // JSONException, leaving get_responce false and error null.
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObj = new JSONObject(result);

                    Log.e("TAG", "get architect data-->" + jsonObj);
                    Log.e("TAG", "response_code---fdf---->" + jsonObj.getString("data"));
                    // success is compared as text, so a JSON boolean true and the string "true"
                    // both match.
                    if (jsonObj.getString("success").equals("true")) {
                        get_responce = true;
                        error = jsonObj.getString("message");

                    } else {

                        get_responce = false;
                        error = jsonObj.getString("error");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The raw body is returned, but onPostExecute reads only get_responce and error.
            return result;
        }

    }

    /**
     * Follows the same flow as HttpAsyncTask_specification, with the order action in the payload
     * and no logging of the response.
     */
    public class HttpAsyncTask_order extends AsyncTask<String, Void, String> {

        String error,img_str;
        Boolean get_responce=false;

        // onPre and onPost both run on UI thread

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Encodes on the UI thread for the same reason as the specification task; without a
            // BitmapDrawable, image_content is left out of the request.
            if (img_product.getDrawable() instanceof BitmapDrawable) {
                Bitmap bm=((BitmapDrawable)img_product.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 90, baos); //bm is the bitmap object
                byte[] byteArrayImage = baos.toByteArray();

                img_str = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            }

            Share.hideKeyboardFrom(DetailSpecificationActivity.this, txt_submit);
            CommonUtil.showProgressDialog(DetailSpecificationActivity.this, getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            CommonUtil.dismissProgressDialog();
            Log.e("TAG", "getresponce--->" + get_responce);

            if (get_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailSpecificationActivity.this);
                builder.setMessage(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailSpecificationActivity.this);
                // With error still null after an exception, this dialog shows no title, only the
                // OK button.
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }


        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonData = new JSONObject();
            try {
                /*
                 * Posting the order to the server
                 */
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();

                String auth_token = AppSetting.getString(DetailSpecificationActivity.this, "auth_token", "");
                jsonObject.accumulate("auth_token", auth_token);
                // Only the action differs from the specification payload; every other field is
                // built the same way from the same position and form.
                jsonObject.accumulate("action", "add_architect_order");
                jsonObject.accumulate("presentation_user_id",Share.architect_image_detail.get(position).getPresentation_userm_id());
                jsonObject.accumulate("presentation_id",Share.architect_image_detail.get(position).getPresentation_id());
                jsonObject.accumulate("product_id",Share.architect_image_detail.get(position).getProduct_id());
                jsonObject.accumulate("product_group_id",Share.architect_image_detail.get(position).getGroup_id());
                jsonObject.accumulate("comment",edt_comments.getText().toString());
                jsonObject.accumulate("party_name",edt_party_name.getText().toString());
                jsonObject.accumulate("site_name",edt_site_name.getText().toString());
                jsonObject.accumulate("address",edt_address.getText().toString());
                jsonObject.accumulate("qty",edt_qty.getText().toString());
                jsonObject.accumulate("image_content",img_str);

                String json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                // convert string to entity
                StringEntity se = new StringEntity(json, "UTF-8");

                // set httpPost Entity
                httppost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httppost);
                // convert inputstream to string
                InputStream inputStream = null;
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObj = new JSONObject(result);

                    // Uses the same text test as the specification task: "true" reads "message",
                    // any other value reads "error".
                    if (jsonObj.getString("success").equals("true")) {
                        get_responce = true;
                        error = jsonObj.getString("message");

                    } else {

                        get_responce = false;
                        error = jsonObj.getString("error");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

    }

}
