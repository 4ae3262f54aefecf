/*
 * Shows and edits the signed-in architect's profile and drives a password change, with every
 * server call a JSON POST to WsUrl.Base_URL carrying the saved auth_token. onCreateView starts the
 * profile fetch; only when it finishes are the views bound by initview, filled from the fields the
 * fetch stored, and then the architect-type list is fetched to build the spinner. Saving reads the
 * form fields and the current profile image, sends them as one update, and on success copies name,
 * company and image path into Share's static fields. A password change runs as a chain: request an
 * OTP, enter it in a dialog, verify it, then enter and send the new password.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.architect_type;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Architect_Profile_fragment extends Fragment {

    private EditText edt_architect_name, edt_architect_mob, edt_architect_companyname, edt_architect_address,
            edt_architect_website;
    private TextView txt_profile_submit, edt_architect_email,
            edt_architect_bday, architect_aniversary;
    private View view;

    private ImageView img_edit_password, img_edit_profile;
    /**
     * myCalendar backs the birthday picker and myCalendar_ani the anniversary picker; each keeps
     * the last picked date so reopening its picker starts there.
     */
    private Calendar myCalendar, myCalendar_ani;
    private EditText architect_designation;
    /**
     * Both the OTP dialog and the new-password dialog are assigned here, so their button listeners
     * dismiss whichever dialog this field holds when they are clicked.
     */
    public Dialog dialog;
    private String edt_new_pass1, edt_re_type_pass1;
    /**
     * Filled by HttpAsyncTask_profile on its background thread and read in its onPostExecute;
     * architect_type_id is also used later to preselect the spinner. DOB starts as "" so the
     * birthday field gets empty text if the fetch fails before setting it.
     */
    private String dealer_name, company_name, address, off_no, email_id, website, anniversary_date, designation, file_path, otp_no, otp_validity, auth_validity, is_active, architect_type_id, architect_type_name,
            DOB = "", landline_no = "0";

    private TextView txt_cancle;
    private ImageView img_profile_pic;
    /**
     * RESULT_LOAD_IMAGE has no initializer, so it is 0; CAMERA_PIC is 1, the request code that
     * onActivityResult matches for a camera capture.
     */
    private static int RESULT_LOAD_IMAGE, CAMERA_PIC = 1;
    private TextView txt_add_cancle, txt_architect_add_confirm;
    private Spinner spn_ch_artitect_type;
    /**
     * The numeric id of the architect type picked in the spinner, sent as architect_type_id on
     * save; until onItemSelected parses an id it keeps the int default 0.
     */
    private int architect_type_add;
    /**
     * Refilled by HttpAsyncTask_get_architect_type; position i here matches position i of
     * array_architect_type_name and of the spinner adapter built from it.
     */
    private ArrayList<architect_type> array_artitect_type = new ArrayList<>();
    private ArrayList<String> array_architect_type_name = new ArrayList<>();

    private EditText edtSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the layout is inflated here; the view lookups and listeners in initview wait until
        // the profile fetch completes.
        view = inflater.inflate(R.layout.architect_profile_info, container, false);

        // Without a network only a toast is shown, so initview never runs and the form stays
        // unbound and empty.
        if (Share.isNetworkAvaliable(getActivity())) {
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            new HttpAsyncTask_profile().execute(WsUrl.Base_URL);

        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


        return view;


    }


    /**
     * Binds every form view and sets up its listeners; it is called from
     * HttpAsyncTask_profile.onPostExecute, so any field set before that call would be overwritten
     * or would hit a null view.
     */
    private void initview() {

        edt_architect_name = (EditText) view.findViewById(R.id.edt_architect_name);
        edt_architect_mob = (EditText) view.findViewById(R.id.edt_architect_mob);
        edt_architect_companyname = (EditText) view.findViewById(R.id.edt_architect_companyname);
        edt_architect_address = (EditText) view.findViewById(R.id.edt_architect_address);
        edt_architect_website = (EditText) view.findViewById(R.id.edt_architect_website);
        edt_architect_email = (TextView) view.findViewById(R.id.edt_architect_email);


        //---------get date from calender------------------
        edt_architect_bday = (TextView) view.findViewById(R.id.edt_architect_bday);
        myCalendar = Calendar.getInstance();
        // Writes the picked date into myCalendar and then shows it through updatebday; DatePicker
        // months are zero-based like Calendar.MONTH, so the values pass through unchanged.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updatebday();
            }

        };
        edt_architect_bday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        //--------------------------------get aniversary date-------------
        architect_aniversary = (TextView) view.findViewById(R.id.architect_aniversary);
        myCalendar_ani = Calendar.getInstance();
        // Same pattern as the birthday picker, but it writes into myCalendar_ani and formats
        // through updateAniversary.
        DatePickerDialog.OnDateSetListener date_aniversary = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar_ani.set(Calendar.YEAR, year);
                myCalendar_ani.set(Calendar.MONTH, monthOfYear);
                myCalendar_ani.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateAniversary();

            }

        };
        architect_aniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date_aniversary, myCalendar_ani
                        .get(Calendar.YEAR), myCalendar_ani.get(Calendar.MONTH),
                        myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        architect_designation = (EditText) view.findViewById(R.id.architect_designation);
        img_profile_pic = view.findViewById(R.id.img_profile_pic_arch);


        txt_profile_submit = view.findViewById(R.id.txt_profile_submit);
        txt_profile_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_data();
            }
        });

        img_edit_password = view.findViewById(R.id.img_edit_password);
        // The edit-password icon does not open a password form directly; it first asks the server
        // for an OTP, and HttpAsyncTask_opt_generate opens the OTP dialog only on success.
        img_edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Share.isNetworkAvaliable(getActivity())) {
                    new HttpAsyncTask_opt_generate().execute(WsUrl.Base_URL);

                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_edit_profile = view.findViewById(R.id.img_edit_profile);
        img_edit_profile.setOnClickListener(view->{

            // Passing this fragment to start routes the crop result to this fragment's
            // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity()
                    .start(getContext(), this);

        });

        txt_add_cancle = (TextView) view.findViewById(R.id.txt_add_cancle);
        txt_add_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not reset the form; it only closes the START-side drawer held in
                // ArchitectHomepageActivity's static drawer field.
                ArchitectHomepageActivity.drawer.closeDrawer(Gravity.START);

            }
        });


    }

    private void submit_data() {
        // Only name, mobile and email are required; other fields may be blank and are sent as
        // empty strings.
        if (!edt_architect_name.getText().toString().equals("") &&
                !edt_architect_mob.getText().toString().equals("") &&
                !edt_architect_email.getText().toString().equals("")) {

            if (Share.isNetworkAvaliable(getActivity())) {
                new HttpAsyncTask_submit_data().execute(WsUrl.Base_URL);

            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Fill Detail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gallery only dismisses the dialog; Camera launches an image-capture intent whose result
     * returns under CAMERA_PIC.
     */
    private void startDialog_first() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");
        myAlertDialog.setPositiveButton("Gallery",
                (dialog, which) -> dialog.dismiss());
        myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_PIC);
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage.getActivityResult reads the crop outcome from the returned intent; on
        // RESULT_OK the cropped image's Uri is shown, and on the library's error code its
        // exception text is toasted.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                // The cropped image only replaces what img_profile_pic shows; it reaches the
                // server when HttpAsyncTask_submit_data reads the view's drawable on save.
                Glide.with(getActivity()).load(resultUri).into(img_profile_pic);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_PIC) {
            if (resultCode == Activity.RESULT_OK) {
                // then its photo capture
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Drawable drawable = new BitmapDrawable(getResources(), photo);
                img_profile_pic.setImageDrawable(drawable);
            }
        }

    }

    /**
     * Formats as yyyy-MM-dd in Locale.US so digits stay ASCII whatever the device locale; for
     * example year 1990, monthOfYear 4 and day 7 give "1990-05-07" because Calendar months start
     * at 0.
     */
    private void updatebday() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));

    }

    private void updateAniversary() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));

    }


    /**
     * Fetches the profile with action profile_info and stores each value in the fragment's fields;
     * onPostExecute then binds the views, fills them, and chains into the architect-type fetch.
     */
    public class HttpAsyncTask_profile extends AsyncTask<String, Void, String> {
        boolean profile_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // initview must run before the setText calls below, because those views are looked up
            // only there.
            initview();

            try {
                // If the fetch failed these fields are still null and setText shows empty text;
                // DOB instead shows its "" default.
                edt_architect_name.setText(dealer_name);
                edt_architect_companyname.setText(company_name);
                edt_architect_address.setText(address);
                edt_architect_mob.setText(off_no);
                edt_architect_email.setText(email_id);
                edt_architect_bday.setText(DOB);
                edt_architect_website.setText(website);
                architect_aniversary.setText(anniversary_date);
                architect_designation.setText(designation);
                Log.e("TAG", "file path is this-->" + file_path);


                // Skips the image load when the server gave no path: null, empty, or the literal
                // text "null".
                if (file_path != null && !file_path.equals("") && !file_path.equals("null") && !file_path.equals(null)) {
                    file_path = file_path.replaceAll("[\\\\]", "");
                    Log.e("TAG", "path ts this-->" + file_path);
                    // centerCrop fills the image view and trims the overflow; requireContext
                    // throws if the fragment is no longer attached.
                    GlideApp.with(Architect_Profile_fragment.this.requireContext()).load(file_path).apply(new GlideOptions().centerCrop()).into(img_profile_pic);
                }


                // The architect-type fetch is chained here so that architect_type_id is already
                // known when the spinner picks its initial position.
                if (Share.isNetworkAvaliable(getActivity())) {
                    new HttpAsyncTask_get_architect_type().execute(WsUrl.Base_URL);


                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                // On any failure while filling the form the progress dialog opened in onCreateView
                // is dismissed here, since the chained fetch that would dismiss it never starts.
                Log.e("TAG", "error--->" + ex.toString());
                CommonUtil.dismissProgressDialog();
            }


        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jObj = new JSONObject();
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // The token saved under "auth_token" is sent with each request; an empty default
                // is sent if none is saved.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "profile_info");
                jsonObject.accumulate("user_type", "architect_user");
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObj1 = new JSONObject(result);
                    JSONObject jObj2 = jObj1.getJSONObject("data");
                    dealer_name = jObj2.getString("name");
                    company_name = jObj2.getString("company_name");
                    file_path = jObj2.getString("filepath");
                    email_id = jObj2.getString("email");
                    architect_type_id = jObj2.getString("architect_type_id");
                    website = jObj2.getString("website");
                    DOB = jObj2.getString("birth_date");
                    anniversary_date = jObj2.getString("anniversary_date");
                    designation = jObj2.getString("designation");
                    off_no = jObj2.getString("mobile_no");
                    address = jObj2.getString("address");
                    otp_no = jObj2.getString("otp");
                    otp_validity = jObj2.getString("otp_validity");
                    auth_validity = jObj2.getString("auth_validity");
                    is_active = jObj2.getString("is_active");
                    architect_type_name = jObj2.getString("architect_type_name");


                }


            } catch (Exception e) {
                e.printStackTrace();

            }


            return result;
        }

    }


    /**
     * Shows the OTP entry dialog once the server has sent an OTP; it cannot be cancelled by back
     * or an outside touch, only by its own cancel button.
     */
    private void dialog_profile_submit() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);


        // Widens the window to full width and clears its background so the dialog layout's own
        // shape shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        EditText edt_OTP = (EditText) dialog.findViewById(R.id.edt_OTP);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty OTP gets a toast and keeps the dialog open; otherwise the dialog closes
                // before verification starts.
                if (!edt_OTP.getText().toString().equals("") &&
                        !edt_OTP.getText().toString().equals(null)) {

                    // Stored in a field because HttpAsyncTask_otp_verify reads it from its
                    // background thread.
                    edt_otp_value = edt_OTP.getText().toString();
                    dialog.dismiss();

                    if (Share.isNetworkAvaliable(getActivity())) {
                        new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);

                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Enter OTP", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private String edt_otp_value;

    /**
     * Reached only after the OTP is verified; unlike the OTP dialog this one does not disable
     * back-button cancelling.
     */
    private void dialog_change_password() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_new_password_profile);


        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        EditText edt_new_pass = (EditText) dialog.findViewById(R.id.edt_new_pass);
        EditText edt_re_type_pass = (EditText) dialog.findViewById(R.id.edt_re_type_pass);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();

            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before its texts are read; the EditText objects still hold the
                // typed values. This code does not compare the two passwords; both are sent as
                // typed.
                dialog.dismiss();

                edt_new_pass1 = edt_new_pass.getText().toString();
                edt_re_type_pass1 = edt_re_type_pass.getText().toString();

                if (Share.isNetworkAvaliable(getActivity())) {
                    new HttpAsyncTask_change_password().execute(WsUrl.Base_URL);

                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Sends the new and retyped password; a "200" response_code sets changed and posts a dialog
     * titled with the server's message, any other code stores the server's "error" text for
     * onPostExecute.
     */
    public class HttpAsyncTask_change_password extends AsyncTask<String, Void, String> {
        boolean changed = false;
        String error;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // getFragmentManager is passed so CommonUtil can show its progress dialog;
            // onPostExecute dismisses it.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Runs the failure dialog only when changed is false; the success dialog was already
            // posted from doInBackground. When error is null, as after a network or parse
            // exception, the generic err_something_went_wrong string is used.
            if (!changed && getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getActivity().getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "change_password");
                jsonObject.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                jsonObject.accumulate("new_password", edt_new_pass1);
                jsonObject.accumulate("retype_password", edt_re_type_pass1);
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);


                    if (jsonObject1.getString("response_code").equals("200")) {
                        changed = true;

                        if (getActivity() != null) {

                            // The success dialog is built on the UI thread through runOnUiThread
                            // because doInBackground runs off it; it is skipped if the fragment
                            // has detached.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                    try {
                                        // If "message" is missing the exception is printed and the
                                        // dialog shows with no title.
                                        builder.setTitle(jsonObject1.getString("message"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    builder.setNegativeButton("OK", null);
                                    builder.show();
                                }
                            });
                        }

                    } else {
                        error = jsonObject1.getString("error");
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

    /**
     * Asks the server to generate an OTP with action generate_otp; profile_responce becomes true
     * only for response_code "200", and onPostExecute then opens the OTP dialog.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {


        boolean profile_responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());


        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On failure the server's "error" text is shown, or the generic string when the
            // request threw before error was set.
            if (profile_responce) {
                dialog_profile_submit();
            } else if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getActivity().getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "generate_otp");
                jsonObject.accumulate("user_type", "architect_user");
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObj1 = new JSONObject(result);
                    profile_responce = jObj1.getString("response_code").equals("200");
                    if (!profile_responce) {
                        error = jObj1.getString("error");
                    }
                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jObj1.toString());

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

    /**
     * Builds the profile update with action update_architect_info; the image is encoded in
     * onPreExecute on the UI thread, and the form fields are read inside doInBackground.
     */
    public class HttpAsyncTask_submit_data extends AsyncTask<String, Void, String> {


        boolean responce = false;
        String error;
        /**
         * filepath holds the image path returned on success and img_str the Base64 text of the
         * current profile image.
         */
        String filepath,img_str;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cast needs img_profile_pic to hold a BitmapDrawable at the moment of saving; any
            // other drawable type throws ClassCastException before the request is sent.
            Bitmap bm = ((BitmapDrawable)img_profile_pic.getDrawable()).getBitmap();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
            byte[] b_img = bos.toByteArray();
            //and finally create a base64 encoded string from your byte array like
            img_str = Base64.encodeToString(b_img, Base64.DEFAULT);
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On success error holds the server's "message", so the dialog title is the success
            // text; the saved name, company and returned image path are then copied into Share's
            // static fields and update_profile is set.
            if (responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
                Share.update_profile = true;
                Share.profile_name = edt_architect_name.getText().toString();
                Share.profile_Company_name = edt_architect_companyname.getText().toString();
                Share.profile_filepath = filepath;


            } else {
                // getString here would throw if the fragment had detached before the request
                // finished, unlike the getActivity checks in the other tasks.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }


        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "update_architect_info");
                jsonObject.accumulate("name", edt_architect_name.getText().toString());
                jsonObject.accumulate("company_name", edt_architect_companyname.getText().toString());
                jsonObject.accumulate("birth_date", edt_architect_bday.getText().toString());
                jsonObject.accumulate("address", edt_architect_address.getText().toString());
                jsonObject.accumulate("website", edt_architect_website.getText().toString());
                jsonObject.accumulate("anniversary_date", architect_aniversary.getText().toString());
                jsonObject.accumulate("designation", architect_designation.getText().toString());
                // Sent as a number, the id parsed in the spinner's onItemSelected, not the
                // architect_type_id string from the profile fetch.
                jsonObject.accumulate("architect_type_id", architect_type_add);
                jsonObject.accumulate("image_content", img_str);

                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObj1 = new JSONObject(result);

                    // Only a "200" response_code counts as success; filepath and message are read
                    // first, so a missing key leaves responce false and the failure dialog shows.
                    if (jObj1.getString("response_code").equals("200")) {
                        filepath = jObj1.getString("filepath");

                        responce = true;
                        error = jObj1.getString("message");

                    } else {
                        error = jObj1.getString("error");
                    }

                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jObj1.toString());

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

    /**
     * Builds the spinner from array_artitect_type and preselects the entry whose id equals
     * architect_type_id from the profile fetch.
     */
    private void spinner_architect_type() {
        spn_ch_artitect_type = (Spinner) view.findViewById(R.id.spn_ch_artitect_type);


        // Names are added in list order, so spinner position i stands for
        // array_artitect_type.get(i).
        for (architect_type object : array_artitect_type) {
            array_architect_type_name.add(object.getType());

        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_row_profile_country, array_architect_type_name);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spn_ch_artitect_type.setAdapter(dataAdapter);

        // Compares ids as strings; if none match the spinner stays at position 0, and if several
        // match the last one is chosen.
        for (int i = 0; i < array_artitect_type.size(); i++) {

            if (array_artitect_type.get(i).getId().equals(architect_type_id)) {
                spn_ch_artitect_type.setSelection(i);
            }
        }

        spn_ch_artitect_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = spn_ch_artitect_type.getSelectedItem().toString();
                spn_ch_artitect_type.setSelection(i);
                // Parses the chosen entry's id into an int for the save request; a non-numeric id
                // throws NumberFormatException here.
                architect_type_add = Integer.parseInt(array_artitect_type.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the list of architect types with action fetch_architect_type; the spinner is built
     * only when response_code is "200".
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
            CommonUtil.dismissProgressDialog();

        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jObj = new JSONObject();
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "fetch_architect_type");

                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject1 = new JSONObject(result);

                    // responce depends only on response_code; the "data" array below is still
                    // parsed when the code is not "200".
                    if (jsonObject1.getString("response_code").equals("200")) {
                        responce = true;
                    }
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");

                    // Cleared only after "data" has been found, so a response without it leaves
                    // the previous list in place.
                    array_artitect_type.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        architect_type model = new architect_type();

                        model.setId(jsonObject2.getString("id"));
                        model.setType(jsonObject2.getString("type"));
                        array_artitect_type.add(model);
                    }
                    Log.e("TAG", "array is--------architect type----->" + array_artitect_type);

                    CommonUtil.dismissProgressDialog();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Checks the entered OTP with action otp_verification, sending the email from the profile
     * fetch and the value saved by the OTP dialog.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String> {

        Boolean verify = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e("TAG", "email address is this-->" + email_id);

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());


        }

        @Override
        protected void onPostExecute(String result) {


            CommonUtil.dismissProgressDialog();
            // Opens the new-password dialog only when verification returned "200"; any other
            // outcome just dismisses the progress dialog with no message.
            if (verify) {


                dialog_change_password();

            }


        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jObj = new JSONObject();
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "otp_verification");
                jsonObject.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                // email_id comes from the profile fetch; it is null if that fetch did not reach
                // the "email" key.
                jsonObject.accumulate("email", email_id);
                jsonObject.accumulate("otp", edt_otp_value);


                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);

                    // verify starts false and is set only here, so a missing stream, a parse error
                    // or a network error all count as a failed verification.
                    if (jsonObject1.getString("response_code").equals("200")) {
                        verify = true;
                    }

                } else {
                    result = "Did not work!";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
