/*
 * Shows the signed-in user's profile and lets the user edit it and change the password, all
 * through JSON POSTs to WsUrl.Base_URL that differ by their action key. HttpAsyncTask_profile
 * stores the loaded values in fragment fields. Its onPostExecute then wires the views, fills them,
 * loads the picture and starts a chain of country, then state, then city requests that fill three
 * spinners. Submitting posts the edited fields with the picture as Base64. A password change runs
 * OTP generation, OTP entry and verification, then a new-password dialog, and success sends the
 * user back to login. One dialog field is shared by every popup and by the tasks that close them.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.city_model;
import com.jalvira.nvds.profile_manager.model.country_model;
import com.jalvira.nvds.profile_manager.model.state_model;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every AsyncTask below is an inner class that reads and writes this fragment's fields. Values
 * parsed in a doInBackground reach the UI through those fields, not through the returned result
 * string.
 */
public class ManageProfileFragment extends Fragment {
    /**
     * Assigned only in initview, which runs after the profile has loaded, so these are null until
     * then.
     */
    private EditText edt_dealer_name, edt_company_name, edt_address, edt_pincode, edt_off_no, edt_otp_no, edt_email_id;
    private View view;
    private TextView dealer_code, edt_password;
    /**
     * Written by HttpAsyncTask_profile on its background thread and copied into the views in its
     * onPostExecute. country_id, state_id and city_id are later rewritten by the spinners and the
     * location tasks, and are sent back on submit.
     */
    private String dealer_name, company_name, address, pincode, mobile_no, otp_no, email_id, dealer_code_str, country_id, state_id, city_id, file_path;
    private Bitmap bitmap;
    private ImageView img_profile_pic, img_edit_number, img_edit_email, img_edit_password;
    private final int RESULT_LOAD_IMAGE = 0;
    /**
     * Request code for the camera capture started from startDialog_first.
     */
    private final int CAMERA_PIC = 1;
    /**
     * Each list runs parallel to its spinner: position i in the spinner is entry i here, which is
     * how onItemSelected turns a position into an id. The lists are filled on background threads
     * and read on the main thread after each task finishes.
     */
    private ArrayList<country_model> array_country = new ArrayList<>();
    private ArrayList<state_model> array_state = new ArrayList<>();
    private ArrayList<city_model> array_city = new ArrayList<>();
    /**
     * Name lists that back the spinner adapters, built from the model lists in spinner_country,
     * spinner_state and spinner_city.
     */
    private ArrayList<String> country_name_array = new ArrayList<>();
    private ArrayList<String> state_name_array = new ArrayList<>();
    private ArrayList<String> city_name_array = new ArrayList<>();
    private Spinner spn_ch_city, spn_ch_state, spn_ch_country;
    /**
     * Read from the profile for users who are not sub users, and sent back unchanged in the dealer
     * and architect updates. The screen has no view for either value.
     */
    private String dealer_user_name="",DOB="";
    /**
     * Set only for dealer_sub_user profiles, where it is sent as type_id in the password check.
     */
    private String sub_user_id;
    /**
     * Starts as "0". A sub-user profile does not overwrite it, so for sub users the landline view
     * shows 0.
     */
    private String landline_no="0";
    /**
     * click_country and click_state record that the user touched a spinner, so a selection caused
     * only by setAdapter or setSelection starts no request. country_is_selected and
     * state_is_selected mark a user change in progress; the state and city tasks read them and
     * clear them.
     */
    private boolean country_is_selected = false, click_country = false,click_state=false,state_is_selected=false;

    /**
     * Holds whichever popup opened last. Each dialog_ method replaces it, and the tasks dismiss
     * whatever it holds when they finish, so opening one popup makes earlier ones unreachable
     * through this field.
     */
    private Dialog dialog;

    /**
     * Filled from dialog input at click time and read later by background tasks. retyped_pass
     * holds the retyped new password, not an old one.
     */
    private String edt_new_pass, retyped_pass, edt_otp_value;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; every lookup happens later through the view kept in
        // onViewCreated.
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept because initview and the spinner methods look views up through this field long
        // after onViewCreated has returned.
        this.view = view;

        // Pops the back stack synchronously, leaving this screen.
        view.findViewById(R.id.img_back).setOnClickListener(view1 -> requireFragmentManager().popBackStackImmediate());

        getdata_data();
    }

    /**
     * Starts the profile load when a network is available. Offline, only a toast appears and the
     * rest of the screen stays unbound.
     */
    private void getdata_data() {
        if (Share.isNetworkAvaliable(requireActivity())) {

            // Sub users have no company, address, location, pincode or office number rows, so
            // those are hidden before the load. The profile task then reads a smaller set of keys
            // for them.
            if (AppSetting.getString(getActivity(), "user_type", "").equals("dealer_sub_user")) {
                view.findViewById(R.id.ll_company).setVisibility(View.GONE);
                view.findViewById(R.id.ll_address).setVisibility(View.GONE);
                view.findViewById(R.id.ll_country).setVisibility(View.GONE);
                view.findViewById(R.id.ll_state).setVisibility(View.GONE);
                view.findViewById(R.id.ll_city).setVisibility(View.GONE);
                view.findViewById(R.id.ll_pincode).setVisibility(View.GONE);
                view.findViewById(R.id.ll_office_no).setVisibility(View.GONE);
            }
            // The rest of the screen is wired only after this request returns, through initview in
            // onPostExecute, and only if the profile loaded. When offline or when loading fails,
            // only the back button works.
            new HttpAsyncTask_profile().execute(WsUrl.Base_URL);

            // Requested with code 100 each time the screen opens online without camera permission;
            // the check sits inside the network branch, so it is skipped offline.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the answer to the camera request made in getdata_data. Request code 100 matches
     * that request, and the first grant result is read, or treated as denied when the array is
     * empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        }
    }


    /**
     * Binds views and click handlers. It is called once per successful profile load, from
     * HttpAsyncTask_profile.onPostExecute, before the loaded values are set into the views.
     */
    private void initview() {

        edt_dealer_name = view.findViewById(R.id.edt_dealer_name);
        edt_company_name = view.findViewById(R.id.edt_company_name);
        edt_address = view.findViewById(R.id.edt_address);
        img_edit_password = view.findViewById(R.id.img_edit_password);
        edt_pincode = view.findViewById(R.id.edt_pincode);
        edt_off_no = view.findViewById(R.id.edt_off_no);
        edt_otp_no = view.findViewById(R.id.edt_otp_no);
        edt_email_id = view.findViewById(R.id.edt_email_id7);
        dealer_code = view.findViewById(R.id.dealer_code);
        img_profile_pic = view.findViewById(R.id.img_profile_pic);
        img_edit_number = view.findViewById(R.id.img_edit_number);
        img_edit_email = view.findViewById(R.id.img_edit_email);

        // Email and mobile stay locked until the user confirms the current password through an
        // edit icon. HttpAsyncTask_Change_Email_and_Number then enables only the field whose
        // dialog succeeded.
        edt_email_id.setEnabled(false);
        edt_otp_no.setEnabled(false);
        edt_email_id.setSelected(true);

        view.findViewById(R.id.txt_profile_submit).setOnClickListener(view -> submit_data());

        view.findViewById(R.id.txt_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Both edit icons open a password check and pass in the field to unlock: edt_otp_no for
        // the mobile number and edt_email_id for the email.
        img_edit_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_change_number(edt_otp_no);
            }
        });
        img_edit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_change_email(edt_email_id);
            }
        });

        edt_password = view.findViewById(R.id.edt_password_profile);


        // A password change starts by asking the server for an OTP. Each later step is opened from
        // the onPostExecute of the task before it, so the steps can only run in this order.
        img_edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Share.isNetworkAvaliable(requireActivity())) {
                    new HttpAsyncTask_opt_generate().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // CropImage starts with this fragment as the target, so the cropped picture comes back to
        // this fragment's onActivityResult and not to the activity's.
        view.findViewById(R.id.img_edit_profile).setOnClickListener(view -> CropImage.activity().start(getContext(), ManageProfileFragment.this));
    }

    /**
     * Only checks connectivity; the fields go to the server as typed, with no local validation.
     */
    private void submit_data() {
        if (Share.isNetworkAvaliable(requireActivity())) {

            new HttpAsyncTask_submit_data().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the gallery through the crop activity, or the camera through a plain
     * ACTION_IMAGE_CAPTURE with request code CAMERA_PIC. Each button starts its activity and then
     * dismisses the alert.
     */
    private void startDialog_first() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setPositiveButton("Gallery",
                (arg0, arg1) -> {
                    CropImage.activity().start(getContext(), ManageProfileFragment.this);
                    arg0.dismiss();
                });
        myAlertDialog.setNegativeButton("Camera",
                (arg0, arg1) -> {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_PIC);
                    arg0.dismiss();
                });
        myAlertDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 203: crop activity request, 204: crop error result
        if (requestCode == 203) {
            // Reads the crop outcome from the returned intent.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The submit task reads the picture back from this ImageView, so what Glide places
                // here is what gets uploaded.
                Glide.with(getActivity()).load(resultUri).into(img_profile_pic);
            } else if (resultCode == 204) {
                Exception error = result.getError();
                Toast.makeText(getActivity(), error + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * OTP entry dialog, opened when generate_otp succeeds. It stays open while verification runs.
     * HttpAsyncTask_otp_verify dismisses it only on success, so a wrong code can be corrected and
     * sent again.
     */
    private void dialog_profile_submit() {
        dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        EditText edt_otp = dialog.findViewById(R.id.edt_OTP);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(view -> {

            // An empty code gets an error on the field, and nothing is sent.
            if (TextUtils.isEmpty(edt_otp.getText())) {
                edt_otp.setError("Enter OTP");
            } else {
                // Stored in a field because the verify task builds its request from fields, not
                // from parameters.
                edt_otp_value = edt_otp.getText().toString();
                if (Share.isNetworkAvaliable(requireActivity())) {
                    new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                Share.hideKeyboardFrom(requireContext(), view);
            }

        });
        dialog.findViewById(R.id.txt_cancle_ab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks for the current password before the mobile number can be edited. The EditText passed in
     * is the field enabled on success. This dialog shares its layout and flow with
     * dialog_change_email.
     */
    private void dialog_change_number(EditText number) {
        dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_change_email);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        EditText edt_pass_change = dialog.findViewById(R.id.edt_password_change);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancle_ab);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit23);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever was typed, an empty string included. The task posts it as the
                // password for check_password.
                new HttpAsyncTask_Change_Email_and_Number(edt_pass_change.getText().toString(), edt_pass_change, number).execute(WsUrl.Base_URL);
            }
        });

    }

    /**
     * Same flow as dialog_change_number, but the field enabled on success is the email.
     */
    private void dialog_change_email(EditText email) {
        dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_change_email);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        EditText edt_pass_change = dialog.findViewById(R.id.edt_password_change);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancle_ab);
        TextView txt_submit = dialog.findViewById(R.id.txt_submit23);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HttpAsyncTask_Change_Email_and_Number(edt_pass_change.getText().toString(), edt_pass_change, email).execute(WsUrl.Base_URL);
            }
        });

    }

    /**
     * Last step of the password change, opened by HttpAsyncTask_otp_verify on success. Cancel only
     * closes it, and the user keeps the old password.
     */
    private void dialog_change_password() {
        dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_new_password_profile);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        EditText edt_new_password = dialog.findViewById(R.id.edt_new_pass);
        EditText edt_retype_pass = dialog.findViewById(R.id.edt_re_type_pass);

        dialog.findViewById(R.id.txt_cancle).setOnClickListener(view -> {
            dialog.dismiss();
            Share.hideKeyboardFrom(requireContext(), view);
        });
        dialog.findViewById(R.id.txt_submit).setOnClickListener(view -> {
            edt_new_pass = edt_new_password.getText().toString();
            retyped_pass = edt_retype_pass.getText().toString();
            // The two entries must match exactly, case and spaces included. For example, "abc1"
            // and "abc1 " differ, so only the toast shows and the dialog stays open.
            if (edt_new_pass.equals(retyped_pass)) {
                dialog.dismiss();
                if (Share.isNetworkAvaliable(requireActivity())) {
                    new HttpAsyncTask_change_password().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(requireContext(), "Password is wrong.", Toast.LENGTH_SHORT).show();
            }
            Share.hideKeyboardFrom(requireContext(), view);
        });


    }

    /**
     * Checks the typed password with action check_password. Unlike the other tasks, it judges
     * success by the "success" key and not by response_code. On success it closes the dialog and
     * enables the field passed in.
     */
    public class HttpAsyncTask_Change_Email_and_Number extends AsyncTask<String, Void, String> {

        boolean response = false;
        String error;
        String password;
        EditText editText, pass;

        /**
         * password is the typed text, pass is the dialog's password box, and editText is the
         * profile field to enable.
         */
        public HttpAsyncTask_Change_Email_and_Number(String password, EditText pass, EditText editText) {
            this.password = password;
            this.editText = editText;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            // response is still false after an exception or an unreadable body, so those cases
            // reach the alert too, with error as doInBackground left it.
            if (response) {

                AppUtils.hideKeyboard(getActivity());
                dialog.dismiss();
                editText.setEnabled(true);

            } else {

                AppUtils.hideKeyboard(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                builder.setTitle(error);
                builder.setNegativeButton("OK", (dialog, which) -> alertDialog.dismiss());
                builder.show();

            }

        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                // Sub users are identified by sub_user_id; everyone else is identified by the
                // dealer id from the profile.
                if (AppSetting.getString(getActivity(), "user_type", "").equals("dealer_sub_user"))
                    jsonObject.accumulate("type_id", sub_user_id);
                else
                    jsonObject.accumulate("type_id", dealer_code_str);
                jsonObject.accumulate("password", password);
                jsonObject.accumulate("action", "check_password");
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    // A "success" value other than "true" or "false" leaves both response and
                    // error as they were.
                    if (jsonObject1.getString("success").equals("true")) {
                        response = true;
                    } else if (jsonObject1.getString("success").equals("false")) {
                        response = false;
                        error = jsonObject1.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Verifies the entered OTP against the email loaded with the profile. A response_code of "200"
     * moves on to the new-password dialog; anything else titles an alert with the server's error.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String> {

        Boolean verify = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TAG", "email address is this-->" + email_id);
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (verify) {
                // Closes the OTP dialog before dialog_change_password reassigns the shared field;
                // after that the OTP dialog could not be reached.
                dialog.dismiss();
                dialog_change_password();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "otp_verification");
                jsonObject.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                // email_id comes from the profile load, not from the email view, so an unsaved
                // edit to the email does not change what is sent here.
                jsonObject.accumulate("email", email_id);
                jsonObject.accumulate("otp", edt_otp_value);
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);

                    if (jsonObject1.getString("response_code").equals("200")) {
                        verify = true;
                    } else {
                        verify = false;
                        error = jsonObject1.getString("error");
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

    /**
     * Requests an OTP for the signed-in user, sending only auth_token and user_type. A
     * response_code of "200" opens the OTP dialog; otherwise the server's error titles an alert.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {

        boolean add_user_responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), ManageProfileFragment.this.getFragmentManager());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (add_user_responce) {
                dialog_profile_submit();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "generate_otp");
                jsonObject.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jsonObject1.toString());
                    if (jsonObject1.getString("response_code").equals("200")) {
                        add_user_responce = true;
                    } else {
                        add_user_responce = false;
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Sends the new password twice with action change_password. On success, doInBackground itself
     * posts the result alert to the UI thread, and onPostExecute handles only failure.
     */
    public class HttpAsyncTask_change_password extends AsyncTask<String, Void, String> {

        boolean response = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // A non-200 reply or an exception closes the dialogs and shows an alert here; success
            // is reported from doInBackground.
            dialog.dismiss();
            CommonUtil.dismissProgressDialog();
            if (!response) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "change_password");
                jsonObject.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                jsonObject.accumulate("new_password", edt_new_pass);
                jsonObject.accumulate("retype_password", retyped_pass);
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);

                    if (jsonObject1.getString("response_code").equals("200")) {
                        response = true;
                        // getActivity is null once the fragment is detached. In that case the
                        // success alert, and with it the return to login, does not happen.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    try {
                                        // The alert title is the server's "data" text. If that key
                                        // is missing, the exception is caught here and the alert
                                        // shows with no title.
                                        builder.setTitle(jsonObject1.getString("data"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Calls AppSetting.clearPreference, then starts
                                            // LoginActivity with NEW_TASK and CLEAR_TASK. That
                                            // ends the current task's activities, so back cannot
                                            // return to this screen.
                                            AppSetting.clearPreference(getActivity());
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                }
                            });
                        }
                    } else {
                        // optString with a null fallback leaves error null when the key is absent,
                        // and onPostExecute then uses the generic message.
                        error = jsonObject1.optString("error", null);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Posts the edited profile. The request body depends on the stored user_type, and the picture
     * is encoded from the ImageView in onPreExecute on the main thread.
     */
    public class HttpAsyncTask_submit_data extends AsyncTask<String, Void, String> {

        String img_str, error;
        boolean response = false;
        String filepath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the request. Only a BitmapDrawable is encoded; any
            // other or missing drawable leaves img_str unset, so image_content is left out.
            if (img_profile_pic.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) img_profile_pic.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 90 is ignored and the whole bitmap is
                // encoded. Base64.DEFAULT also breaks the output into lines.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                byte[] byteArray = stream.toByteArray();
                img_str=Base64.encodeToString(byteArray, Base64.DEFAULT);
            }

            // An empty office number is written into the view as "0" before the request, so the
            // landline_no sent is "0", and the view keeps showing 0 even if the update fails.
            if (TextUtils.isEmpty(edt_off_no.getText())) {
                edt_off_no.setText("0");
            }

            if (TextUtils.isEmpty(landline_no)) {
                landline_no="0";
            }

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Success leaves the new name, company name and returned picture path in Share's
            // static fields, with Share.update_profile set to true.
            if (response) {
                Share.update_profile = true;
                Share.profile_name = edt_dealer_name.getText().toString();
                Share.profile_Company_name = edt_company_name.getText().toString();
                Share.profile_filepath = filepath;
            } else {

                // The failure alert uses the server's error as its title; after an exception or an
                // unreadable body, error is still null.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                // Dealer and architect_user send the same keys under different actions, with
                // password sent as an empty string. dealer_sub_user sends only name, email, mobile
                // and image. Any other user_type sends just auth_token, with no action.
                if (AppSetting.getString(getActivity(), "user_type", "").equals("dealer")) {
                    jsonObject.accumulate("action", "update_dealer_info");
                    jsonObject.accumulate("dealer_name", edt_dealer_name.getText().toString());
                    jsonObject.accumulate("company_name", edt_company_name.getText().toString());
                    jsonObject.accumulate("dealer_user_name", dealer_user_name);
                    jsonObject.accumulate("password", "");
                    jsonObject.accumulate("birth_date", DOB);
                    jsonObject.accumulate("email", edt_email_id.getText().toString());
                    jsonObject.accumulate("mobile_no", edt_otp_no.getText().toString());
                    jsonObject.accumulate("address", edt_address.getText().toString());
                    jsonObject.accumulate("pincode", edt_pincode.getText().toString());
                    jsonObject.accumulate("country_id", country_id);
                    jsonObject.accumulate("state_id", state_id);
                    jsonObject.accumulate("city_id", city_id);
                    jsonObject.accumulate("landline_no", edt_off_no.getText().toString());
                    jsonObject.accumulate("image_content",img_str);
                } else if (AppSetting.getString(getActivity(), "user_type", "").equals("dealer_sub_user")) {
                    jsonObject.accumulate("action", "update_dealer_sub_user_info");
                    jsonObject.accumulate("name", edt_dealer_name.getText().toString());
                    jsonObject.accumulate("email", edt_email_id.getText().toString());
                    jsonObject.accumulate("mobile_no", edt_otp_no.getText().toString());
                    jsonObject.accumulate("image_content",img_str);
                } else if (AppSetting.getString(getActivity(), "user_type", "").equals("architect_user")) {
                    jsonObject.accumulate("action", "update_architect_info");
                    jsonObject.accumulate("dealer_name", edt_dealer_name.getText().toString());
                    jsonObject.accumulate("company_name", edt_company_name.getText().toString());
                    jsonObject.accumulate("dealer_user_name", dealer_user_name);
                    jsonObject.accumulate("password", "");
                    jsonObject.accumulate("birth_date", DOB);
                    jsonObject.accumulate("email", edt_email_id.getText().toString());
                    jsonObject.accumulate("mobile_no", edt_otp_no.getText().toString());
                    jsonObject.accumulate("address", edt_address.getText().toString());
                    jsonObject.accumulate("pincode", edt_pincode.getText().toString());
                    jsonObject.accumulate("country_id", country_id);
                    jsonObject.accumulate("state_id", state_id);
                    jsonObject.accumulate("city_id", city_id);
                    jsonObject.accumulate("landline_no", edt_off_no.getText().toString());
                    jsonObject.accumulate("image_content",img_str);
                }
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);

                    if (jsonObject1.getString("response_code").equals("200")) {
                        // filepath is read before response is set. A "200" reply without a
                        // filepath key therefore throws, is caught, and is treated as a failure.
                        filepath = jsonObject1.getString("filepath");
                        response = true;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    try {
                                        builder.setTitle(jsonObject1.getString("data"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK on the success alert leaves the screen through
                                            // the activity's back handling.
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    builder.show();
                                }
                            });
                        }

                    } else {
                        error = jsonObject1.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Loads the profile with action profile_info into fragment fields. loaded becomes true only
     * after every expected key has been read without an exception.
     */
    public class HttpAsyncTask_profile extends AsyncTask<String, Void, String> {

        boolean loaded = false;

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Views are looked up and listeners attached only here, after the profile request
            // returns and only if it loaded, so nothing wired in initview is usable before then.
            // The values assigned in doInBackground are visible here because AsyncTask runs
            // onPostExecute after doInBackground has finished.
            if (!loaded) {
                Toast.makeText(getActivity(), R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
                DialogUtil.dismissProgressDialog();
                return;
            }
            initview();
            try {
                // For sub users, company_name, address and pincode were never assigned and are
                // null; a TextView shows null text as empty, and those rows are hidden anyway.
                edt_dealer_name.setText(dealer_name);
                edt_company_name.setText(company_name);
                edt_address.setText(address);
                edt_pincode.setText(pincode);
                edt_off_no.setText(landline_no);
                // The field named edt_otp_no shows the mobile number held in mobile_no; edt_off_no
                // shows the landline.
                edt_otp_no.setText(mobile_no);

                edt_email_id.setText(email_id);
                // The prefix is fixed text, not padding. For example, a dealer_id of "57" shows as
                // "DEL0057", and "1234" shows as "DEL001234".
                dealer_code.setText("DEL00" + dealer_code_str);

                // Removes every backslash from the returned path, e.g. "uploads\/p\/1.png" becomes
                // "uploads/p/1.png". If file_path is null this throws. The image load and the
                // country, state and city chain below are then
                // skipped, while the progress dismissal after the catch still runs.
                file_path = file_path.replaceAll("[\\\\]", "");

                GlideApp.with(requireContext())
                        .load(file_path)
                        .apply(new GlideOptions().centerCrop())
                        .into(img_profile_pic);

                // The location chain starts here for every user type that loaded, sub users
                // included, even though their location rows are hidden.
                if (Share.isNetworkAvaliable(requireContext())) {
                    new HttpAsyncTask_country().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtil.dismissProgressDialog();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "profile_info");
                jsonObject.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                Log.e("json", jsonObject.getString("user_type"));
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    // The profile values sit under the "data" object. Any missing key throws, so
                    // loaded stays false and onPostExecute shows the error toast.
                    JSONObject jSONObject = new JSONObject(result);
                    jSONObject = jSONObject.getJSONObject("data");



                    // The keys read follow user_type. Sub users supply name and sub_user_id.
                    // Others supply dealer_name plus company, address, pincode, location ids,
                    // landline, OTP, user name and birth date.
                    if (AppSetting.getString(getActivity(), "user_type", "").equals("dealer_sub_user")) {

                        dealer_name = jSONObject.getString("name");
                        mobile_no = jSONObject.getString("mobile_no");
                        dealer_code_str = jSONObject.getString("dealer_id");
                        email_id = jSONObject.getString("email");
                        file_path = jSONObject.getString("filepath");
                        sub_user_id = jSONObject.getString("sub_user_id");
                    } else {
                        dealer_name = jSONObject.getString("dealer_name");
                        company_name = jSONObject.getString("company_name");
                        address = jSONObject.getString("address");
                        pincode = jSONObject.getString("pincode");
                        mobile_no = jSONObject.getString("mobile_no");
                        landline_no = jSONObject.getString("landline_no");
                        otp_no = jSONObject.getString("otp");
                        dealer_code_str = jSONObject.getString("dealer_id");
                        email_id = jSONObject.getString("email");
                        country_id = jSONObject.getString("country_id");
                        state_id = jSONObject.getString("state_id");
                        city_id = jSONObject.getString("city_id");
                        file_path = jSONObject.getString("filepath");
                        dealer_user_name=jSONObject.getString("dealer_user_name");
                        DOB = jSONObject.getString("birth_date");
                    }
                    loaded = true;
                } else {
                    result = "Did not work!";
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Fetches the country list with action get_country. The country spinner is built and the state
     * request started only when response_code is "200" and at least one country was parsed.
     */
    public class HttpAsyncTask_country extends AsyncTask<String, Void, String> {

        /**
         * Set only when response_code is "200".
         */
        boolean responce = false;

        @Override
        protected void onPostExecute(String result) {

            if (responce) {
                if (array_country.size() > 0) {
                    spinner_country();
                    // On first load country_is_selected is false, so the state and city tasks keep
                    // the state_id and city_id from the profile and do not pick first entries.
                    new HttpAsyncTask_state().execute(WsUrl.Base_URL);
                }

            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "get_country");
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.getString("response_code").equals("200")) {
                        responce = true;
                    }
                    // The data array is parsed whatever response_code says; each entry becomes a
                    // country_model holding its name and id.
                    JSONArray data = jSONObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject item = data.getJSONObject(i);

                        country_model model = new country_model();
                        model.setCountry_name(item.getString("country_name"));
                        model.setCounty_id(item.getString("country_id"));
                        array_country.add(model);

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

    /**
     * Fetches states for the current country_id. It runs once on first load after the countries
     * arrive, and again each time the user picks a country, which sets country_is_selected first.
     */
    public class HttpAsyncTask_state extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress shows only for a user change; on first load the chain runs without it.
            if (country_is_selected) {
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // spinner_state runs while state_id still holds the old value. After a country change
            // that id matches no new entry, so the spinner rests on position 0, which is the same
            // state chosen just below.
            spinner_state();
            if (country_is_selected && array_state.size() > 0) {
                state_id = array_state.get(0).getState_id();
            } else if (country_is_selected) {
                // A country with no states leaves no state or city of the old country to send.
                state_id = "";
                city_id = "";
            }
            // With states present, the city task continues the chain and, after a user change,
            // closes the progress opened here. With none, leftover cities are cleared, the city
            // spinner is rebuilt empty and progress is closed here.
            if (array_state.size() > 0) {
                new HttpAsyncTask_city().execute(WsUrl.Base_URL);
            } else {
                array_city.clear();
                spinner_city();
                CommonUtil.dismissProgressDialog();
            }


        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "get_state");
                jsonObject.accumulate("country_id", country_id);
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jSONObject = new JSONObject(result);
                    // The old states are dropped once a response body has been read, or in the
                    // catch below when the request fails.
                    array_state.clear();
                    JSONArray data = jSONObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject item = data.getJSONObject(i);

                        state_model model = new state_model();
                        model.setState_name(item.getString("state_name"));
                        model.setState_id(item.getString("state_id"));
                        array_state.add(model);
                    }
                } else {
                    result = "Did not work!";
                }

            } catch (Exception e) {
                array_state.clear();
                e.printStackTrace();
            }

            return result;

        }
    }

    /**
     * Fetches cities for the current state_id, whether it is reached from the state task or from a
     * user pick in the state spinner. Success is judged by "success" equal to "true".
     */
    public class HttpAsyncTask_city extends AsyncTask<String, Void, String> {

        /**
         * Stays false unless "success" is exactly "true"; onPostExecute then empties the city
         * list.
         */
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // After a country change the state task has already opened progress, so only a direct
            // state pick opens it here.
            if (state_is_selected) {
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // These flags mark a user change of country or state. Each is cleared here once
            // consumed, and city_id then moves to the first city of the new list, or is emptied
            // when none came. On initial load both are false, so the city_id from the profile is
            // kept.
            if (!responce) {
                array_city.clear();
            }
            if (country_is_selected){
                country_is_selected=false;
                city_id="";
                if (array_city.size()>0){
                    // For example, after the user picks a new country, the state task sets
                    // state_id to the first state. If this task then gets cities [c1, c2], city_id
                    // becomes c1's id and the spinner built below shows c1.
                    city_id=array_city.get(0).getCity_id();
                }
            }else if (state_is_selected){
                state_is_selected=false;
                city_id="";
                if (array_city.size()>0){
                    city_id=array_city.get(0).getCity_id();
                }
            }
            // Progress is dismissed and the city spinner rebuilt whatever "success" says.
            CommonUtil.dismissProgressDialog();
            spinner_city();

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "get_city");
                jsonObject.accumulate("state_id", state_id);
                String json = "";
                // convert JSONObject to JSON String
                json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");

                //Setting the json to the entity of the request
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.getString("success").equals("true")) {
                        responce = true;
                    }
                    // As with states, the list is replaced once a body has been read; a failed
                    // request leaves it to onPostExecute to empty.
                    array_city.clear();
                    // Each entry becomes a city_model holding its name and id, in the order the
                    // server sent them.
                    JSONArray data = jSONObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject item = data.getJSONObject(i);

                        city_model model = new city_model();
                        model.setCity_name(item.getString("city_name"));
                        model.setCity_id(item.getString("city_id"));
                        array_city.add(model);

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


    /**
     * Builds the country spinner from array_country, selects the profile's country, and sets the
     * listeners that turn a user pick into a state reload.
     */
    private void spinner_country() {

        try {
            // Cleared before setAdapter and setSelection, so the selection events these cause do
            // not count as a user pick.
            click_country = false;
            spn_ch_country = view.findViewById(R.id.spn_ch_country);
            for (country_model model : array_country) {
                country_name_array.add(model.getCountry_name());
            }

            //Creating an array adapter to add items to the spinners
            ArrayAdapter<String> country_adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_row_profile_country, country_name_array);

            //Setting the array adapter data to the spinners
            country_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_country.setAdapter(country_adapter);
            // There is no break, so the last match wins; with no match the spinner stays at
            // position 0.
            for (int i = 0; i < array_country.size(); i++) {
                if (array_country.get(i).getCounty_id().equals(country_id)) {
                    spn_ch_country.setSelection(i);
                }
            }
            // Returning false lets the spinner handle the touch as usual. The flag stays true
            // until spinner_country runs again, so later selections also count as user picks.
            spn_ch_country.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    click_country = true;
                }
                return false;
            });
            spn_ch_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spn_ch_country.setSelection(position);
                    // country_id follows every reported selection, programmatic ones included; a
                    // new state request is sent only when the spinner was touched.
                    country_id = array_country.get(position).getCounty_id();

                    if (click_country) {
                        country_is_selected=true;
                        if (Share.isNetworkAvaliable(requireActivity())) {
                            new HttpAsyncTask_state().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        } catch (Exception e) {
            Log.e("TAG", "error is--->" + e.toString());

        }
    }

    /**
     * Rebuilds the state spinner from array_state. It is called on every state task result, after
     * a user country change as well as on first load.
     */
    private void spinner_state() {

        try {
            click_state=false;
            spn_ch_state = view.findViewById(R.id.spn_ch_state);
            // Cleared first, so each call replaces the names instead of appending to them.
            state_name_array.clear();
            for (state_model model : array_state) {

                state_name_array.add(model.getState_name());
            }

            //Creating an array adapter to add items to the spinners
            ArrayAdapter<String> state_adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_row_profile_country, state_name_array);
            //Setting the array adapter data to the spinners
            state_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_state.setAdapter(state_adapter);
            for (int i = 0; i < array_state.size(); i++) {
                if (array_state.get(i).getState_id().equals(state_id)) {
                    spn_ch_state.setSelection(i);
                }
            }
            // Same touch marker as the country spinner: only a touched state spinner turns a
            // selection into a city request.
            spn_ch_state.setOnTouchListener((view1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    click_state=true;
                }
                return false;
            });
            spn_ch_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    spn_ch_state.setSelection(position);
                    // state_id follows every reported selection; the city task reads it when it
                    // builds its request.
                    state_id = array_state.get(position).getState_id();

                    if (click_state) {
                        state_is_selected=true;
                        if (Share.isNetworkAvaliable(requireActivity())) {
                            new HttpAsyncTask_city().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        } catch (Exception e) {
            Log.e("TAG", "error is--->" + e.toString());

        }
    }

    /**
     * Rebuilds the city spinner. It has no touch marker, because picking a city starts no request
     * and only updates city_id.
     */
    private void spinner_city() {

        try {
            spn_ch_city = view.findViewById(R.id.spn_ch_city);
            city_name_array.clear();
            for (city_model model : array_city) {

                city_name_array.add(model.getCity_name());
            }

            //Creating an array adapter to add items to the spinners
            ArrayAdapter<String> city_adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_row_profile_country, city_name_array);

            //Setting the array adapter data to the spinners
            city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_city.setAdapter(city_adapter);
            // Selects the entry whose id equals city_id. After a user change city_id already names
            // the first city, so the spinner lands on position 0.
            for (int i = 0; i < array_city.size(); i++) {
                if (array_city.get(i).getCity_id().equals(city_id)) {
                    spn_ch_city.setSelection(i);
                }
            }
            spn_ch_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This id is what the submit task sends as city_id.
                    city_id = array_city.get(position).getCity_id();
                    spn_ch_city.setSelection(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
        } catch (Exception ignored) {

        }
    }
}
