/*
 * Collects a name, mobile number and optional email, then posts a share_presentation request for
 * the presentation id passed in the starting intent's extras. Tapping the name box's right
 * drawable opens the phone contact picker; onActivityResult sends RESULT_PICK_CONTACT results to
 * contactPicked, which fills the name and number. Submit requires name and mobile, checks the
 * email only when one is entered, and then runs HttpAsyncTask_email_sms_presentation. Its
 * onPostExecute shows the server's message and closes the activity on success, or shows the error
 * and stays open.
 */
package com.jalvira.nvds.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.publicApp.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareViaSmsEmailActivity extends AppCompatActivity {

    private TextView txt_cancle,txt_submit;
    private ImageView txt_close;
    private EditText edt_email_id,edt_mob_no,edt_name;

    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT = 1000;
    /**
     * The last picked contact, copied into the name and mobile boxes.
     */
    private String contect_name, phone_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_via_mail_or_sms_presentation);
        initview();
    }

    private void initview() {
        txt_cancle = (TextView) findViewById(R.id.txt_cancle);
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        txt_close = (ImageView) findViewById(R.id.txt_close);

        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_mob_no = (EditText) findViewById(R.id.edt_mob_no);
        edt_name = (EditText) findViewById(R.id.edt_name);

        edt_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in left, top, right,
                // bottom order.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right drawable opens the contact picker
                    if (event.getRawX() >= ((edt_name.getRight()) - edt_name
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {

                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

                        // The picked contact arrives in onActivityResult under
                        // RESULT_PICK_CONTACT.
                        ShareViaSmsEmailActivity.this.startActivityForResult(intent, RESULT_PICK_CONTACT);
                        return true;
                    }

                }
                return false;
            }
        }) ;

        // Close and cancel both finish without sending anything.
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check does not trim, so a name of only spaces passes as filled.
                if (edt_name.getText().toString().equals("")||edt_mob_no.getText().toString().equals("")) {

                    Toast.makeText(ShareViaSmsEmailActivity.this, "Fill the detail", Toast.LENGTH_SHORT).show();

                }

                else {
                    // An empty box skips validation; a box of only spaces is not empty here, trims
                    // to "" and then fails the pattern with "Invalid email address".
                    if(edt_email_id.getText().toString().equals(""))
                    {
                        // email id is optional
                        new HttpAsyncTask_email_sms_presentation().execute(WsUrl.Base_URL);
                    }
                    else
                    {

                        // email match check
                        if(edt_email_id.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                        {
                             new HttpAsyncTask_email_sms_presentation().execute(WsUrl.Base_URL);
                        }
                        else
                        {
                            Toast.makeText(ShareViaSmsEmailActivity.this, "Invalid email address", Toast.LENGTH_SHORT).show();
                        }


                    }


                }

            }


        });

    }

    public class HttpAsyncTask_email_sms_presentation extends AsyncTask<String, Void, String> {

        /**
         * error holds the server message on success or its error on failure and becomes the dialog
         * title in both branches.
         */
        String error;
        Boolean get_responce = false;
        ProgressDialog pd;
        /**
         * Each task run adds exactly one id, read from the intent in onPreExecute.
         */
        ArrayList<String> array_presentation_ids = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read on the UI thread; the starting intent must carry a "presentation_id" extra.
            Bundle bundle=getIntent().getExtras();
            array_presentation_ids.add(bundle.getString("presentation_id"));
            Log.e("TAG", "array_presentation_ids"+array_presentation_ids);

            CommonUtil.showProgressDialog(ShareViaSmsEmailActivity.this, getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // On success the OK button hides the keyboard and closes the activity.
            if (get_responce) {

                Log.e("TAG", "error is this-->" + error);

                AlertDialog.Builder builder = new AlertDialog.Builder(ShareViaSmsEmailActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.hideKeyboard(ShareViaSmsEmailActivity.this);
                        finish();
                    }
                });
                builder.show();
                get_responce = false;
            } else {

                // On failure the dialog closes and the form stays open for another try.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShareViaSmsEmailActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";

            JSONObject resultObject = new JSONObject();

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();

                json.accumulate("auth_token", AppSetting.getString(ShareViaSmsEmailActivity.this, "auth_token", ""));
                json.accumulate("action", "share_presentation");
                // ArrayList.toString sends the ids as one bracketed string, for example "[12]".
                json.accumulate("selected_presentation_ids", array_presentation_ids.toString());
                json.accumulate("user_name", edt_name.getText().toString());
                // Trimmed, and an empty string when no email was entered.
                json.accumulate("user_email", edt_email_id.getText().toString().trim());
                json.accumulate("user_mobile_no", edt_mob_no.getText().toString());
                json.accumulate("share_in", "via_email_sms");

                String data = json.toString();
                post.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(data);
                post.setEntity(stringEntity);

                HttpResponse httpResponse = client.execute(post);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject json_main = new JSONObject(result);
                    // a reply without a data array counts as a parse failure
                    json_main.getJSONArray("data");

                    // response_code is compared as the string "200".
                    if (json_main.getString("response_code").equals("200")) {
                        error = json_main.getString("message");
                        get_responce = true;
                    } else {
                        error = json_main.getString("error");
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return result;
        }
    }


    /**
     * Reads the display name and number from the first row of the picked contact; any exception is
     * printed and leaves both boxes unchanged.
     */
    private void contactPicked(Intent data) {
        Log.e("TAG", "name of contect is this-->" );
        try {

            Uri contactData = data.getData();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

            // The projection limits the query to the two columns read below.
            Cursor cursor = getApplicationContext().getContentResolver().query(contactData, projection, null, null, null);

            cursor.moveToFirst();
            int ColumnIndexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int ColumnIndexNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contect_name = cursor.getString(ColumnIndexName);
            phone_no = cursor.getString(ColumnIndexNumber);

            cursor.close();

            edt_name.setText(contect_name);
            edt_mob_no.setText(phone_no);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact-picker request is handled, and a cancelled pick is ignored.
        switch (reqCode) {
            case (RESULT_PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    contactPicked(data);
                }
                break;
        }
    }
}
