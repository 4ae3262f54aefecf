/*
 * Loads a dealer's profile from the server into a form and sends changes back. On creation,
 * AsyncTasks run in a chain: the profile, the country list, the states of the chosen country, then
 * the cities of the chosen state. Each task fills a spinner whose selection sets the id used by
 * the next request. Every request is a JSON POST to WsUrl.Base_URL with an auth_token and an
 * action key. Background work fills the fragment's fields and lists, and onPostExecute reads them
 * on the UI thread. Other chains submit the edited profile with the shown picture, and change the
 * password after an OTP is generated and verified.
 */
package com.jalvira.nvds.profile_manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.city_model;
import com.jalvira.nvds.profile_manager.model.country_model;
import com.jalvira.nvds.profile_manager.model.state_model;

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

public class Profile_fragment extends Fragment {
    /**
     * view is the root inflated in onCreateView. initview and the three spinner builders look up
     * their widgets in it, so they must run after onCreateView.
     */
    private View view;
    /**
     * Bound by initview, which runs only after the profile request returns, so these stay null
     * until then.
     */
    private EditText edt_dealer_name, edt_company_name, edt_address, edt_pincode, edt_off_no;
    /**
     * edt_otp_no shows off_no, which holds the profile's mobile_no field. Because it is a TextView
     * it is not edited, and the submit sends off_no as it was loaded rather than this text.
     */
    private TextView edt_otp_no;
    private TextView edt_email_id;
    private ImageView img_profile_pic, img_edit_password, img_edit_profile;
    private Spinner spn_ch_country, spn_ch_state, spn_ch_city;
    private TextView txt_profile_submit;
    /**
     * The lists come in parallel pairs: each name list is rebuilt from its model list in the same
     * order. A spinner position therefore indexes both lists, and the selection listeners map a
     * position straight to an id through the model list.
     */
    private ArrayList<country_model> array_country = new ArrayList<>();
    private ArrayList<state_model> array_state = new ArrayList<>();
    private ArrayList<city_model> array_city = new ArrayList<>();
    private ArrayList<String> country_name_array = new ArrayList<>();
    private ArrayList<String> state_name_array = new ArrayList<>();
    private ArrayList<String> city_name_array = new ArrayList<>();
    /**
     * Kept from the profile response and sent back unchanged by the submit. landline_no starts as
     * "0", so the form shows 0 when the profile request fails before setting it.
     */
    private String dealer_user_name = "", DOB = "", landline_no="0";

    /**
     * Profile values written by HttpAsyncTask_profile on a background thread and read afterwards
     * in its onPostExecute. country_id, state_id and city_id are then rewritten by the spinner
     * listeners and the state and city tasks. They are sent by the location requests and by the
     * submit.
     */
    private String dealer_name, company_name, address, pincode, off_no, otp_no, email_id, city_id, state_id, country_id, file_path;

    /**
     * dialog holds whichever custom dialog is current: first the OTP entry dialog, then the
     * password dialog that replaces it. Callbacks dismiss through this field, so the order in
     * which it is reassigned decides which dialog closes.
     */
    private Dialog dialog;
    private TextView txt_cancle;
    /**
     * edt_new_pass holds the new password and edt_old_pass the retyped one, both read when the
     * password dialog is submitted. edt_otp_value holds the entered OTP for the verify task.
     */
    private String edt_old_pass, edt_new_pass, edt_otp_value;
    /**
     * The click flags mark that the user touched a spinner, so a selection made from code or by
     * setting the adapter starts no request. The is_selected flags mark a user change, so the
     * state and city tasks show their own progress dialog and reset the ids below that level.
     */
    private boolean country_is_selected = false, click_country = false, click_state = false, state_is_selected = false;

    /**
     * Only CAMERA_PIC has an initializer, so RESULT_LOAD_IMAGE keeps the int default of 0. The two
     * request codes are therefore 0 for the gallery and 1 for the camera, which is how
     * onActivityResult tells them apart.
     */
    private static int RESULT_LOAD_IMAGE, CAMERA_PIC = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Starts the load chain. With no network only a toast shows and initview never runs, so on
        // this view the form's buttons get no listeners.
        getdata_data();
        return view;
    }

    /**
     * Entry point of the load chain. The progress dialog is shown once here for the whole profile,
     * country, state and city sequence, not by each task of the initial load.
     */
    private void getdata_data() {
        if (Share.isNetworkAvaliable(getActivity())) {
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            // The progress dialog opened here is closed further down the chain: by the profile
            // task when the network is gone, by the country task when the country list fails, by
            // the city task or by the state task when no states come back.
            new HttpAsyncTask_profile().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the form widgets and attaches the three click handlers. It is called from the
     * profile task's onPostExecute, so every handler here exists only once the profile request has
     * finished, whether or not it succeeded.
     */
    private void initview() {
        edt_dealer_name = view.findViewById(R.id.edt_dealer_name);
        edt_company_name = view.findViewById(R.id.edt_company_name);
        edt_address = view.findViewById(R.id.edt_address);
        edt_pincode = view.findViewById(R.id.edt_pincode);
        edt_off_no = view.findViewById(R.id.edt_off_no);
        edt_otp_no = view.findViewById(R.id.edt_otp_no);
        edt_email_id = view.findViewById(R.id.edt_email_id);
        img_profile_pic = view.findViewById(R.id.img_profile_pic);
        txt_profile_submit = view.findViewById(R.id.txt_profile_submit);
        txt_profile_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_data();
            }
        });
        // Changing the password begins by asking the server for an OTP. The OTP dialog opens only
        // when that request answers 200.
        img_edit_password = view.findViewById(R.id.img_edit_password);
        img_edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Share.isNetworkAvaliable(getActivity())) {
                    new HttpAsyncTask_opt_generate().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The edit icon offers a gallery or camera picture. onActivityResult shows the result in
        // img_profile_pic, and the next submit sends it.
        img_edit_profile = view.findViewById(R.id.img_edit_profile);
        img_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDialog_first();
            }
        });
    }

    /**
     * Sends the form as it is now, including the current picture. Nothing is validated here; the
     * submit task first fills an empty pincode or landline field with "0".
     */
    private void submit_data() {
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_submit_data().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gallery is the positive button and Camera the negative. Each starts an activity for a result
     * with its own request code and closes the chooser.
     */
    private void startDialog_first() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");
        myAlertDialog.setPositiveButton("Gallery", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // ACTION_PICK on the external images collection returns the picked image's
                        // content Uri in the result Intent's data.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, RESULT_LOAD_IMAGE);
                        dialogInterface.dismiss();
                    }
                });

        myAlertDialog.setNegativeButton("Camera", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // No output Uri is passed, so the camera app returns only a small preview
                        // bitmap in the "data" extra, which is what onActivityResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_PIC);
                        dialogInterface.dismiss();
                    }
                });
        myAlertDialog.show();
    }

    /**
     * A gallery pick is resolved to a file path through the MediaStore DATA column, and that file
     * is shown, or the picked image itself when there is no such file. A camera result supplies its
     * bitmap directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK, so a cancelled pick or capture keeps the current picture.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();
            // Asks the provider for the DATA column, which holds a file path. getColumnIndex gives
            // -1 when the provider lacks that column, and picturePath then stays null.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            }

            ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(picturePath), 190, 190);
            // This constructor decodes the file at picturePath. A null or unreadable path leaves
            // its bitmap null, which the check below handles.
            BitmapDrawable ob = new BitmapDrawable(getResources(), picturePath);
            img_profile_pic.setImageDrawable(ob);
            // A provider that gives no readable file path is read through the content resolver.
            if (ob.getBitmap() == null) {
                img_profile_pic.setImageURI(selectedImage);
            }
        } else if (requestCode == CAMERA_PIC && resultCode == Activity.RESULT_OK) {
            // The preview bitmap is shown at its returned size, so a later submit encodes this
            // small image.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            BitmapDrawable ob = new BitmapDrawable(getResources(), photo);
            img_profile_pic.setImageDrawable(ob);
        }
    }

    /**
     * Builds the OTP entry dialog and stores it in dialog, where the verify task later dismisses
     * it. Touching outside does not close it, so it closes only through Cancel or a successful
     * verify.
     */
    private void dialog_profile_submit() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);
        // The dialog window spans the screen width on a transparent background, so only the
        // layout's own content is visible.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        final TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        final EditText edt_OTP = dialog.findViewById(R.id.edt_OTP);
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Share.hideKeyboardFrom(getActivity(), txt_cancle);
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry only shows a toast and leaves the dialog open. Any non-empty text
                // is sent exactly as typed.
                if (edt_OTP.getText().toString().equals("") || edt_OTP.getText().toString().equals(null)) {
                    Toast.makeText(getActivity(), "Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored in a field because the verify task reads it in doInBackground instead
                    // of receiving it as a parameter.
                    edt_otp_value = edt_OTP.getText().toString();
                    {
                        if (Share.isNetworkAvaliable(getActivity())) {
                            // The dialog stays open while verifying. On failure the error alert
                            // appears over it, so the user can try again.
                            new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        Share.hideKeyboardFrom(getActivity(), txt_submit);
                    }
                }
            }
        });
    }

    /**
     * Builds the new-password dialog after a successful OTP verify. Assigning dialog here replaces
     * the reference to the OTP dialog, which the verify task has already dismissed.
     */
    private void dialog_change_password() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_new_password_profile);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        final TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        final EditText edt_new_pass1 = dialog.findViewById(R.id.edt_new_pass);
        final EditText edt_re_type_pass = dialog.findViewById(R.id.edt_re_type_pass);
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Share.hideKeyboardFrom(getActivity(), txt_cancle);
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two entries must match exactly, so "abc" and "abc " differ, while two empty
                // entries match and are sent. A match closes the dialog before the request; a
                // mismatch keeps it open and shows a toast.
                edt_new_pass = edt_new_pass1.getText().toString();
                edt_old_pass = edt_re_type_pass.getText().toString();
                if (edt_new_pass.equals(edt_old_pass)) {
                    dialog.dismiss();
                    if (Share.isNetworkAvaliable(getActivity())) {
                        new HttpAsyncTask_change_password().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Password is wrong.", Toast.LENGTH_SHORT).show();
                }
                Share.hideKeyboardFrom(getActivity(), txt_submit);
            }
        });
    }

    /**
     * Rebuilds the country spinner from array_country and preselects the profile's country. Every
     * call resets click_country, so until the user touches the new spinner, selection callbacks
     * only update country_id.
     */
    private void spinner_country() {
        try {
            click_country = false;
            spn_ch_country = view.findViewById(R.id.spn_ch_country);
            country_name_array.clear();
            for (country_model country : array_country) {
                country_name_array.add(country.getCountry_name());
            }
            ArrayAdapter<String> spn_country_adp = new ArrayAdapter<>(getContext(), R.layout.spinner_row_profile_country, country_name_array);
            spn_country_adp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_country.setAdapter(spn_country_adp);

            // Selects the row whose id equals country_id. With no match the spinner stays on row
            // 0, and with duplicate ids the last match wins. For example, ids 1, 5, 9 with
            // country_id "5" select row 1.
            for(int i=0; i<array_country.size(); i++){
                if(array_country.get(i).getCounty_id().equals(country_id)){
                    spn_ch_country.setSelection(i);
                }
            }

            // Returning false lets the spinner handle the touch and open its list; the flag only
            // records that the next selection comes from the user. It stays true until
            // spinner_country runs again.
            spn_ch_country.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        click_country = true;
                    }
                    return false;
                }
            });

            spn_ch_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    spn_ch_country.setSelection(position);
                    // country_id follows every selection, including one made from code, so it
                    // matches the shown row. Only a selection after a touch fetches states.
                    country_id = array_country.get(position).getCounty_id();
                    if (click_country) {
                        // Marks a user change, so the state task shows a progress dialog and
                        // replaces state_id, and the city task replaces city_id.
                        country_is_selected = true;
                        if (Share.isNetworkAvaliable(getActivity())) {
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
     * Follows the same pattern as the country spinner, for states: it rebuilds from array_state,
     * preselects state_id, and fetches cities only after a touch. It runs from the state task's
     * onPostExecute each time a state list arrives.
     */
    private void spinner_state() {
        try {
            click_state = false;
            spn_ch_state = view.findViewById(R.id.spn_ch_state);
            state_name_array.clear();
            for (state_model state : array_state) {
                state_name_array.add(state.getState_name());
            }
            ArrayAdapter<String> spn_state_adp = new ArrayAdapter<>(getContext(), R.layout.spinner_row_profile_country, state_name_array);
            spn_state_adp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_state.setAdapter(spn_state_adp);

            // With no matching id, as happens after a country change, the spinner stays on row 0.
            for(int i=0; i<array_state.size(); i++){
                if(array_state.get(i).getState_id().equals(state_id)){
                    spn_ch_state.setSelection(i);
                }
            }

            spn_ch_state.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        click_state = true;
                    }
                    return false;
                }
            });

            spn_ch_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    spn_ch_state.getSelectedItem().toString();
                    spn_ch_state.setSelection(position);
                    // state_id follows the shown row, even for a selection made from code.
                    state_id = array_state.get(position).getState_id();
                    if (click_state) {
                        // Marks a user change, so the city task shows its progress dialog and sets
                        // city_id to the first city of the new list.
                        state_is_selected = true;
                        if (Share.isNetworkAvaliable(getActivity())) {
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
     * Rebuilds the city spinner and preselects city_id. It has no touch flag because choosing a
     * city starts no request; it only sets city_id for the submit. An empty array_city gives an
     * empty spinner.
     */
    private void spinner_city() {
        try {
            spn_ch_city = view.findViewById(R.id.spn_ch_city);
            city_name_array.clear();
            for (city_model city : array_city) {
                city_name_array.add(city.getCity_name());
            }
            ArrayAdapter<String> spn_city_adp = new ArrayAdapter<>(getContext(), R.layout.spinner_row_profile_country, city_name_array);
            spn_city_adp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spn_ch_city.setAdapter(spn_city_adp);

            for(int i=0; i<array_city.size(); i++){
                if(array_city.get(i).getCity_id().equals(city_id)){
                    spn_ch_city.setSelection(i);
                }
            }

            spn_ch_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    // Keeps city_id in step with the shown row, including the preselection made in
                    // code.
                    city_id = array_city.get(position).getCity_id();
                    spn_ch_city.getSelectedItem().toString();
                    spn_ch_city.setSelection(position);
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
     * First task of the load chain. doInBackground stores the profile in fields; onPostExecute
     * binds the form, fills it and starts the country task, whose chain then builds the location
     * spinners.
     */
    public class HttpAsyncTask_profile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Views are bound here rather than in onCreateView, so they exist only after this
            // response.
            initview();
            try {
                edt_dealer_name.setText(dealer_name);
                edt_company_name.setText(company_name);
                edt_address.setText(address);
                edt_pincode.setText(pincode);
                // edt_off_no shows landline_no, and edt_otp_no shows off_no, the mobile_no field.
                // The submit sends these back under the landline_no and mobile_no keys.
                edt_off_no.setText(landline_no);
                edt_otp_no.setText(off_no);
                edt_email_id.setText(email_id);
                // This removes every backslash from the path, so img\/p.png becomes img/p.png. If
                // the profile request failed, file_path is still null and the country load still
                // runs, so the chain below closes the progress dialog.
                if (file_path != null) {
                    file_path = file_path.replaceAll("[\\\\]","");
                }
                // Glide loads the cleaned path and center-crops it into img_profile_pic.
                // requireContext throws if the fragment is detached; the catch below absorbs that,
                // and the country task then does not start.
                GlideApp.with(requireContext())
                        .load(file_path)
                        .apply(new GlideOptions().centerCrop())
                        .into(img_profile_pic);
                if (Share.isNetworkAvaliable(requireContext())) {
                    new HttpAsyncTask_country().execute(WsUrl.Base_URL);
                } else {
                    CommonUtil.dismissProgressDialog();
                    Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // result is returned, but onPostExecute does not read it. The outcome reaches the UI
            // only through the fields set below.
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonResponse = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject json = new JSONObject();
                // auth_token and user_type come from AppSetting with empty defaults, so a missing
                // value is sent as an empty string.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "profile_info");
                json.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    // A missing key makes getString throw, and the exception is only printed.
                    // Fields assigned before that key keep their new values, and the rest keep
                    // their old ones.
                    JSONObject jObject = new JSONObject(result);
                    JSONObject profile_details = jObject.getJSONObject("data");
                    dealer_name = profile_details.getString("dealer_name");
                    company_name = profile_details.getString("company_name");
                    address = profile_details.getString("address");
                    pincode = profile_details.getString("pincode");
                    off_no = profile_details.getString("mobile_no");
                    landline_no = profile_details.getString("landline_no");
                    otp_no = profile_details.getString("otp");
                    email_id = profile_details.getString("email");
                    country_id = profile_details.getString("country_id");
                    state_id = profile_details.getString("state_id");
                    city_id = profile_details.getString("city_id");
                    file_path = profile_details.getString("filepath");
                    dealer_user_name = profile_details.getString("dealer_user_name");
                    DOB = profile_details.getString("birth_date");
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Loads the cities of state_id into array_city. It runs after the state task on the initial
     * load and after a country change, and directly when the user picks a state.
     */
    public class HttpAsyncTask_city extends AsyncTask<String, Void, String> {
        /**
         * True only when the response's success field is "true". Cities parsed from any other
         * response are dropped in onPostExecute.
         */
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the initial load the dialog opened by getdata_data is still showing, and after a
            // country change the state task has opened one. So only a user-picked state needs to
            // open one here.
            if (state_is_selected) {
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // country_is_selected is cleared here, not in the state task, because the state task
            // still reads it after the city task has been created. After the user changes a
            // country or state, city_id becomes the first city of the new list, or empty when no
            // city came, so the submit never pairs it with a city id from the old state.
            if (!responce) {
                array_city.clear();
            }
            if (country_is_selected) {
                country_is_selected = false;
                city_id = "";
                if (array_city.size() > 0) {
                    city_id = array_city.get(0).getCity_id();
                }
            } else if (state_is_selected) {
                state_is_selected = false;
                city_id = "";
                if (array_city.size() > 0) {
                    city_id = array_city.get(0).getCity_id();
                }
            }
            // When "success" is anything but "true", the city spinner is rebuilt empty, so no city
            // of the old state stays selectable, and the progress dialog still closes.
            CommonUtil.dismissProgressDialog();
            // spinner_city runs after city_id is set, so its preselection lands on that city. For
            // example, a new list with ids 40 and 41 gets city_id "40" and shows row 0.
            spinner_city();
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonResponse = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_city");
                // state_id is read on the background thread when the request is built. It holds
                // the value set before execute, or the one set in the state task's onPostExecute.
                json.accumulate("state_id", state_id);
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);

                    if (jObject.getString("success").equals("true")) {
                        responce = true;
                    }
                    // The list is cleared only after the response parses. If the request itself
                    // throws, array_city keeps its old cities until onPostExecute clears them,
                    // because responce is still false.
                    array_city.clear();
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        city_model obj = new city_model();
                        obj.setCity_name(jsonObject.getString("city_name"));
                        obj.setCity_id(jsonObject.getString("city_id"));
                        array_city.add(obj);
                    }
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Loads the states of country_id into array_state, then continues the chain to the cities. It
     * runs from the country task on the initial load and from the country spinner when the user
     * picks a country.
     */
    public class HttpAsyncTask_state extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a user-picked country needs a dialog here. On the initial load the one from
            // getdata_data is still open, and it is closed later by the city task or in
            // onPostExecute below.
            if (country_is_selected) {
                CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is rebuilt before state_id is reset. After a country change the old
            // state_id matches no row, so the spinner stays on row 0, and the next lines set
            // state_id to the same row 0 id. A country with no states clears state_id and city_id.
            spinner_state();
            if (country_is_selected) {
                if (array_state.size() > 0) {
                    state_id = array_state.get(0).getState_id();
                } else {
                    state_id = "";
                    city_id = "";
                }
            }
            // A non-empty state list continues to the city task, which closes the progress dialog.
            // With no states, the city spinner is emptied and the dialog is closed here, since no
            // city task follows.
            if (array_state.size() > 0) {
                new HttpAsyncTask_city().execute(WsUrl.Base_URL);
            } else {
                array_city.clear();
                spinner_city();
                CommonUtil.dismissProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonResponse = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_state");
                // country_id is the id of the row shown in the country spinner, or the profile's
                // value on the initial load.
                json.accumulate("country_id", country_id);
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);
                    // The old states are dropped once the response parses as JSON, or in the catch
                    // below when the request fails. If "data" is missing, the list stays empty.
                    array_state.clear();
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        state_model obj = new state_model();
                        obj.setState_name(jsonObject.getString("state_name"));
                        obj.setState_id(jsonObject.getString("state_id"));
                        array_state.add(obj);
                    }
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                array_state.clear();
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Loads all countries into array_country. When the list is non-empty, it builds the country
     * spinner and starts the state task for the preselected country_id.
     */
    public class HttpAsyncTask_country extends AsyncTask<String, Void, String> {
        /**
         * Set only when response_code is "200". A response with another code still fills
         * array_country, but the spinner is not built.
         */
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            if (responce) {
                if (array_country.size() > 0) {
                    spinner_country();
                    // The state task reads the profile's country_id. Because click_country is
                    // false, the selection callback from building the spinner does not start a
                    // second state request.
                    new HttpAsyncTask_state().execute(WsUrl.Base_URL);
                }
            } else {
                // No state or city task follows to close the progress dialog of the first load.
                CommonUtil.dismissProgressDialog();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonResponse = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_country");
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject = new JSONObject(result);

                    // The country list counts as loaded only when response_code is "200". The old
                    // countries are dropped first, as the view is built again on return to it.
                    if (jObject.getString("response_code").equals("200")) {
                        responce = true;
                    }
                    array_country.clear();
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        country_model obj = new country_model();
                        obj.setCountry_name(jsonObject.getString("country_name"));
                        obj.setCounty_id(jsonObject.getString("country_id"));
                        array_country.add(obj);
                    }
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends email_id and the entered OTP for the otp_verification action. A 200 response closes
     * the OTP dialog and opens the new-password dialog; any other answer shows the server's error.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String> {
        /**
         * Stays false when the request or parsing fails, and error then also stays null.
         */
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
                // dialog still refers to the OTP dialog at this point. Dismissing it before
                // dialog_change_password reassigns the field is what closes it.
                dialog.dismiss();
                dialog_change_password();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonResponse = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "otp_verification");
                json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                // email_id is the value loaded by the profile task, sent together with the OTP.
                json.accumulate("email", email_id);
                json.accumulate("otp", edt_otp_value);
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject1 = new JSONObject(result);
                    if (jObject1.getString("response_code").equals("200")) {
                        verify = true;
                    } else {
                        verify = false;
                        error = jObject1.getString("error");
                    }
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the edited profile for the update_dealer_info action. onPreExecute prepares the
     * picture and default values on the UI thread, and doInBackground builds and posts the JSON.
     * On success, onPostExecute records the new name, company name and image path in Share.
     */
    public class HttpAsyncTask_submit_data extends AsyncTask<String, Void, String> {
        boolean responce = false;
        /**
         * filepath is the server's path for the saved image, read from a 200 response. error holds
         * the server's message for any other response. img_str is the Base64 picture, empty when
         * none is shown.
         */
        String filepath, error, img_str = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The image sent is whatever img_profile_pic currently shows, encoded on the UI
            // thread, or an empty string when it shows no picture. PNG is lossless, so the quality
            // value 90 has no effect. Base64.DEFAULT inserts line breaks into the encoded text.
            Bitmap image = img_profile_pic.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img_profile_pic.getDrawable()).getBitmap() : null;
            if (image != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 90, baos);
                byte[] b = baos.toByteArray();
                img_str = Base64.encodeToString(b, Base64.DEFAULT);
            }

            // An empty pincode or landline field is filled with "0" before the request, so the
            // JSON always has a value. The pincode must also parse as an int below.
            if (edt_pincode.getText().toString().equals("") || edt_pincode.getText().toString().equals(null)) {
                edt_pincode.setText("0");
            }
            if (edt_off_no.getText().toString().equals("") || edt_off_no.getText().toString().equals(null)) {
                edt_off_no.setText("0");
            }
            if(landline_no.equals("") || landline_no.equals(null)){
                landline_no="0";
            }

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Share's static fields carry the update beyond this fragment: update_profile is set
            // to true, and profile_filepath takes the server's new path.
            if (responce) {
                Share.update_profile = true;
                Share.profile_name = edt_dealer_name.getText().toString();
                Share.profile_Company_name = edt_company_name.getText().toString();
                Share.profile_filepath = filepath;
            } else {
                // Reached on a non-200 response carrying the server's error, or when the request
                // or parsing threw, in which case error is still null.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "update_dealer_info");
                json.accumulate("dealer_name", edt_dealer_name.getText().toString());
                json.accumulate("company_name", edt_company_name.getText().toString());
                // dealer_user_name, birth_date and mobile_no are sent as loaded from the profile,
                // since the form has no editable field for them. The password key is always sent
                // empty.
                json.accumulate("dealer_user_name", dealer_user_name);
                json.accumulate("password", "");
                json.accumulate("birth_date", DOB);
                json.accumulate("address", edt_address.getText().toString());
                json.accumulate("country_id", country_id);
                json.accumulate("state_id", state_id);
                json.accumulate("city_id", city_id);
                // Integer.parseInt turns the pincode into a JSON number. Text that is not a whole
                // number in int range, such as "12a" or "9999999999", throws; the catch absorbs
                // it, and no request is sent.
                json.accumulate("pincode", Integer.parseInt(edt_pincode.getText().toString()));
                json.accumulate("mobile_no", off_no);
                json.accumulate("landline_no", (edt_off_no.getText().toString()));
                // image_content is the Base64 PNG from onPreExecute, or an empty string when no
                // picture is shown.
                json.accumulate("image_content", img_str);

                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jObject1 = new JSONObject(result);
                    // Only a 200 response counts as success. Its "data" text is shown in an alert
                    // posted to the UI thread from here, while the Share update waits for
                    // onPostExecute.
                    if (jObject1.getString("response_code").equals("200")) {
                        filepath = jObject1.getString("filepath");
                        responce = true;
                        // getActivity is checked because the fragment may have detached while the
                        // request ran. Without an activity the success alert is skipped, but
                        // onPostExecute still updates the Share fields.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    try {
                                        builder.setTitle(jObject1.getString("data"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    builder.setNegativeButton("OK", null);
                                    builder.show();
                                }
                            });
                        }
                    } else {
                        error = jObject1.getString("error");
                    }

                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jObject1.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Asks the server to generate an OTP for the generate_otp action. A 200 response opens the OTP
     * entry dialog; anything else shows the server's error in an alert.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {
        /**
         * add_user_responce is true only for a 200 response. error stays null when the request or
         * parsing fails.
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
            if (add_user_responce) {
                dialog_profile_submit();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "generate_otp");
                // Only the auth_token and user_type identify the user here; no email or phone
                // number is sent.
                json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jObject1 = new JSONObject(result);
                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jObject1.toString());
                    if (jObject1.getString("response_code").equals("200")) {
                        add_user_responce = true;
                    } else {
                        add_user_responce = false;
                        error = jObject1.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the new and retyped passwords for the change_password action once the OTP step has
     * passed. A 200 response shows the server's message; other outcomes show an error alert.
     */
    public class HttpAsyncTask_change_password extends AsyncTask<String, Void, String> {
        /**
         * Set only by a 200 response. error stays null when the request or parsing fails, and that
         * is the case that falls back to the string resource in onPostExecute.
         */
        boolean responce = false;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        /**
         * This runs whatever the server answered. A 200 response shows its message, posted from
         * doInBackground; any other answer or a failed request shows the error here.
         */
        @Override
        protected void onPostExecute(String result) {
            // dialog is the password dialog here, which its submit handler already dismissed
            // before starting this task.
            dialog.dismiss();
            CommonUtil.dismissProgressDialog();
            if (!responce && getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream inputStream = null;
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                //passing post url
                HttpPost httpPost = new HttpPost(strings[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "change_password");
                json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                // new_password comes from edt_new_pass and retype_password from edt_old_pass. The
                // dialog has already checked that the two are equal.
                json.accumulate("new_password", edt_new_pass);
                json.accumulate("retype_password", edt_old_pass);

                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(js);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jObject1 = new JSONObject(result);
                    if (jObject1.getString("response_code").equals("200")) {
                        responce = true;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    try {
                                        builder.setTitle(jObject1.getString("data"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    builder.setNegativeButton("OK", null);
                                    builder.show();
                                }
                            });
                        }
                    } else {
                        error = jObject1.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
