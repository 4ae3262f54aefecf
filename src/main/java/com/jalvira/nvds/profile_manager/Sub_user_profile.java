/*
 * Shows and edits a sub-user's profile inside a fragment. On creation it posts a profile_info
 * request, and when the reply arrives it binds the views and fills in the name, email, mobile
 * number and picture. Each server call is an AsyncTask that posts a JSON body with the stored
 * auth_token and an action name to WsUrl.Base_URL, parses the reply in the background and treats
 * response_code 200 as success. A password change runs as a chain: generate_otp opens an OTP
 * dialog, its entry goes to otp_verification, and that opens a new-password dialog that posts
 * change_password. The tasks share the fragment's fields, such as email_id filled by the profile
 * load and the one dialog field reused by both dialogs.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Sub_user_profile extends Fragment {
    private View view;
    private EditText edt_dealer_name;
    private TextView edt_otp_no,edt_email_id;
    private TextView txt_profile_submit;
    private ImageView img_edit_profile,img_edit_password;
    private EditText edt_company_name,edt_address,edt_off_no,edt_pincode;
    private TextView txt_cancle;
    /**
     * These fields are written from HttpAsyncTask_profile's background thread and read later on
     * the UI thread, and email_id is what the OTP verification request sends. Fields here that no
     * method in this class reads or writes keep their initial values.
     */
    private String dealer_user_name="",email_id,password,DOB="",landline_no="0",mobile_no,dealer_name;
    private ImageView img_profile_pic;
    /**
     * Never assigned, so as a static int it is 0. That keeps it distinct from CAMERA_PIC, which
     * lets onActivityResult tell a gallery pick from a camera shot by request code alone.
     */
    private static int RESULT_LOAD_IMAGE;
    private static int CAMERA_PIC = 1;
    /**
     * Holds the picture address from the profile reply. onPostExecute strips backslashes from it
     * before Glide loads it.
     */
    private String file_path;
    /**
     * Shared by the OTP dialog and the new-password dialog, so it refers to whichever was created
     * last. The OTP verify task dismisses it before it opens the password dialog, which then
     * replaces it.
     */
    public Dialog dialog;
    /**
     * edt_new_pass holds the first entry in the new-password dialog. edt_old_pass holds the
     * retyped entry, which is sent as retype_password.
     */
    private String edt_old_pass,edt_new_pass;
    /**
     * Set from the OTP dialog just before HttpAsyncTask_otp_verify starts, and read by that task
     * in the background.
     */
    private String edt_otp_value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment_sub_user, container, false);
        // The views are not bound here. initview runs only from the profile task's onPostExecute,
        // so fields and click listeners are set up after the profile reply comes back.
        getdata_data();
        return view;
    }

    /**
     * Starts the profile load only when Share reports a network. Otherwise it only shows a toast,
     * and in that case initview is never reached from this path.
     */
    private void getdata_data() {
        if (Share.isNetworkAvaliable(getActivity())) {
            // HttpAsyncTask_profile.onPreExecute also calls showProgressDialog, so on this path
            // the progress dialog is requested twice before the task runs.
            CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
            new HttpAsyncTask_profile().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from HttpAsyncTask_profile.onPostExecute, which needs the views bound here before it
     * fills them in. It wires three actions: save the profile, start the OTP-based password
     * change, and pick a picture.
     */
    private void initview() {

        edt_dealer_name = (EditText)view.findViewById(R.id.edt_dealer_name);
        edt_otp_no = (TextView) view.findViewById(R.id.edt_otp_no);
        edt_email_id = (TextView) view.findViewById(R.id.edt_email_id);

        img_profile_pic=(ImageView)view.findViewById(R.id.img_profile_pic);

        txt_profile_submit=(TextView)view.findViewById(R.id.txt_profile_submit);
        txt_profile_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit_data();
            }
        });

        img_edit_password=(ImageView)view.findViewById(R.id.img_edit_password);
        // The first step of the password chain. It asks the server to generate an OTP, and that
        // task opens the OTP entry dialog only when the server answers 200.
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

        img_edit_profile=(ImageView)view.findViewById(R.id.img_edit_profile);
        // Opens the Gallery/Camera chooser. The picked image lands in img_profile_pic through
        // onActivityResult and is only sent when the profile is submitted.
        img_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDialog_first();
            }
        });
    }

    /**
     * Starts the save. The picture is read from the ImageView in the task's onPreExecute, and the
     * name and number are read in doInBackground.
     */
    private void submit_data() {
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_submit_data().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the OTP entry dialog into the shared dialog field. It is full width and has a
     * transparent background so the layout's own shape shows.
     */
    private void dialog_profile_submit() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the dialog's own buttons close it, so an OTP entry in progress is not lost by a
        // stray tap.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
        final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        final EditText edt_OTP = (EditText) dialog.findViewById(R.id.edt_OTP);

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
                // Empty input only shows a toast. The equals(null) check is never true for a
                // String from toString, so the empty string is the case that matters.
                if (edt_OTP.getText().toString().equals("") || edt_OTP.getText().toString().equals(null)) {
                    Toast.makeText(getActivity(),"Enter OTP",Toast.LENGTH_SHORT).show();
                } else {
                    // Stored in the field because HttpAsyncTask_otp_verify reads it from the
                    // background thread rather than taking it as a parameter.
                    edt_otp_value=edt_OTP.getText().toString();
                    if (Share.isNetworkAvaliable(getActivity())) {
                        // The OTP dialog stays open during verification. The verify task dismisses
                        // it only on success, so the user can retry after an error alert.
                        new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    Share.hideKeyboardFrom(getActivity(), txt_submit);
                }
            }
        });

    }

    /**
     * The last dialog in the chain, opened only after OTP verification succeeds. It reuses the
     * shared dialog field.
     */
    private void dialog_change_password() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_new_password_profile);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);
        final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        final EditText edt_new_pass1 = (EditText) dialog.findViewById(R.id.edt_new_pass);
        final EditText edt_re_type_pass = (EditText) dialog.findViewById(R.id.edt_re_type_pass);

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
                edt_new_pass=edt_new_pass1.getText().toString();
                // The retyped value goes into edt_old_pass. For example, entries "abc1" and "abc1"
                // set both fields to "abc1", and both are sent.
                edt_old_pass=edt_re_type_pass.getText().toString();

                // This is a local check that the two entries match. On a mismatch the dialog stays
                // open and only a toast is shown, so nothing is sent.
                if(edt_new_pass.equals(edt_old_pass)){
                    dialog.dismiss();

                    if (Share.isNetworkAvaliable(getActivity())) {
                        new HttpAsyncTask_change_password().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"Password is wrong.",Toast.LENGTH_SHORT).show();
                }

                Share.hideKeyboardFrom(getActivity(), txt_submit);
            }
        });

    }

    /**
     * A 200 response shows the server's data text in an alert. Any other code, or an exception,
     * shows a short toast after closing the dialog and the progress dialog.
     */
    public class HttpAsyncTask_change_password extends AsyncTask<String, Void, String>{
        /**
         * Set only in doInBackground, when the reply has response_code 200. onPostExecute reads it
         * to decide whether to show the failure toast.
         */
        boolean changed=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
        }

       @Override
       protected void onPostExecute(String result) {
           // The dialog was already dismissed by the submit click before this task started.
           dialog.dismiss();
           CommonUtil.dismissProgressDialog();
           if(!changed){
               Toast.makeText(getActivity(),R.string.err_something_went_wrong,Toast.LENGTH_SHORT).show();
           }
       }

       @Override
       protected String doInBackground(String... urls) {

           InputStream inputStream = null;
           String result = "";
           try {
               HttpClient httpclient = new DefaultHttpClient();
               HttpPost httpPost = new HttpPost(urls[0]);
               JSONObject jsonObject1 = new JSONObject();

               // The auth_token and user_type come from AppSetting, with "" when they are absent.
               // Here they identify the user instead of the email address.
               jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
               jsonObject1.accumulate("action", "change_password");
               jsonObject1.accumulate("user_type",AppSetting.getString(getContext(), "user_type", ""));
               jsonObject1.accumulate("new_password",edt_new_pass);
               jsonObject1.accumulate("retype_password",edt_old_pass);

               String json = jsonObject1.toString();

               httpPost.setHeader("Content-type", "application/json");
               StringEntity se = new StringEntity(json);
               httpPost.setEntity(se);

               HttpResponse httpResponse = httpclient.execute(httpPost);
               inputStream = httpResponse.getEntity().getContent();

               if (inputStream != null) {
                   result = Share.convertInputStreamToString(inputStream);
                   final JSONObject jsonObject = new JSONObject(result);

                   // Android's JSONObject.getString coerces a number to its text, so a numeric 200
                   // and the string "200" both match. A missing response_code throws
                   // JSONException, which is caught below and leaves changed false.
                   if (jsonObject.getString("response_code").equals("200")) {
                       changed = true;
                       // The alert must be built on the UI thread, and getActivity() returns null
                       // once the fragment is detached. In that case the server success is
                       // recorded but no alert is shown.
                       if(getActivity()!=null) {
                           getActivity().runOnUiThread(new Runnable() {
                               public void run() {
                                   AlertDialog.Builder alertDialogClick = new AlertDialog.Builder(getActivity());
                                   try {
                                       alertDialogClick.setTitle(jsonObject.getString("data"));
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   alertDialogClick.setNegativeButton("OK",null);
                                   alertDialogClick.show();
                               }
                           });
                       }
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
     * The first network step of the password change. A 200 reply opens the OTP dialog, and
     * anything else shows the server's error text in an alert.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {
        boolean add_user_responce;
        String error;
        HttpAsyncTask_opt_generate() {
            add_user_responce = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // If an exception occurs, both fields keep their defaults. In that case the alert is
            // shown with a general message and no OTP dialog opens.
            if (add_user_responce) {
                dialog_profile_submit();
            } else {
                AlertDialog.Builder alertDialogClick = new AlertDialog.Builder(getActivity());
                alertDialogClick.setTitle(error != null ? error : getString(R.string.err_something_went_wrong)).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                alertDialogClick.show();
            }
        }
        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject1.accumulate("action", "generate_otp");
                jsonObject1.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                String json = jsonObject1.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject = new JSONObject(result);
                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jsonObject.toString());
                    // For example, the reply {"response_code":"200"} sets the flag and leaves
                    // error null. The reply {"response_code":"400","error":"Limit"} clears it and
                    // stores "Limit" for the alert.
                    if (jsonObject.getString("response_code").equals("200")) {
                        add_user_responce = true;
                    } else{
                        add_user_responce = false;
                        // If the failure reply has no error key, this throws, error stays null,
                        // and onPostExecute falls back to the general message string.
                        error=jsonObject.getString("error");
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
     * Gallery sends ACTION_PICK on the media store's external images with request code
     * RESULT_LOAD_IMAGE, which is 0. Camera sends ACTION_IMAGE_CAPTURE with CAMERA_PIC, which is
     * 1.
     */
    private void startDialog_first() {
        final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");
        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent pictureActionIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pictureActionIntent,
                                RESULT_LOAD_IMAGE);
                        dialogInterface.dismiss();
                    }
                });
        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent cInt = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // No EXTRA_OUTPUT is given, so the camera app returns only a small bitmap
                        // in the "data" extra, which onActivityResult reads.
                        startActivityForResult(cInt, CAMERA_PIC);
                        dialogInterface.dismiss();
                    }
                });
        myAlertDialog.show();
    }
    /**
     * Handles only RESULT_OK results for the two request codes. Cancelled picks leave the current
     * picture in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE
                && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content Uri to a file path through the media store's DATA
            // column, then reads the first row.
            Cursor cursor = getContext().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            ThumbnailUtils
                    .extractThumbnail(
                            BitmapFactory.decodeFile(picturePath), 190,
                            190);
            // This BitmapDrawable constructor decodes the file at picturePath itself. The submit
            // task later compresses that bitmap, so the image it sends is this file at full
            // decoded size.
            BitmapDrawable background = new BitmapDrawable(getResources(), picturePath);
            img_profile_pic.setImageDrawable(background);

        } else if (requestCode == CAMERA_PIC && resultCode == Activity.RESULT_OK) {
            // The camera's "data" extra is the small bitmap returned when no output file was
            // requested.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            BitmapDrawable background = new BitmapDrawable(
                    getResources(), thumbnail);
            img_profile_pic.setImageDrawable(background);
        }
    }

    /**
     * Saves the name, the mobile number and the current picture with the
     * update_dealer_sub_user_info action. On success it publishes the new name and file path
     * through Share's static fields.
     */
    public class HttpAsyncTask_submit_data extends AsyncTask<String, Void, String>{
       boolean responce=false;
       /**
        * error holds the server's failure text, img_str holds the Base64 picture, and filepath
        * holds the picture address returned on success.
        */
       String error,img_str,filepath;
       @Override
       protected void onPreExecute() {
           super.onPreExecute();

           // onPreExecute runs on the UI thread, so the picture is read and encoded here, before
           // the background call. The picture is encoded only when the ImageView holds a
           // BitmapDrawable; otherwise img_str stays null and no image is sent.
           if (img_profile_pic.getDrawable() instanceof BitmapDrawable) {
               Bitmap bm1 = ((BitmapDrawable) img_profile_pic.getDrawable()).getBitmap();
               ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
               // PNG is lossless, so Android ignores the quality value of 90 for it. The whole
               // bitmap is encoded, and Base64.DEFAULT inserts line breaks into the text.
               bm1.compress(Bitmap.CompressFormat.PNG, 90, baos1);
               img_str = Base64.encodeToString(baos1.toByteArray(),
                       Base64.DEFAULT);
           }

           CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
       }
       @Override
       protected void onPostExecute(String result) {
           CommonUtil.dismissProgressDialog();
           if(responce){
               // Set only after a 200 reply. name comes from the EditText at this moment and
               // filepath comes from the server reply.
               Share.update_profile = true;
               Share.profile_name = edt_dealer_name.getText().toString();
               Share.profile_filepath = filepath;
           }else{
               AlertDialog.Builder alertDialogClick = new AlertDialog.Builder(getContext());
               alertDialogClick.setTitle(error != null ? error : getString(R.string.err_something_went_wrong)).setNegativeButton("OK",null);
               alertDialogClick.show();
           }
       }
       @Override
       protected String doInBackground(String... urls) {

           InputStream inputStream = null;
           String result = "";
           try {
               HttpClient httpclient = new DefaultHttpClient();
               HttpPost httpPost = new HttpPost(urls[0]);
               JSONObject jsonObject1 = new JSONObject();

               jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
               jsonObject1.accumulate("action", "update_dealer_sub_user_info");
               jsonObject1.accumulate("name",edt_dealer_name.getText().toString());
               // edt_otp_no is the TextView that the profile load filled with the mobile number,
               // so the number sent is the loaded one.
               jsonObject1.accumulate("mobile_no",edt_otp_no.getText().toString());
               jsonObject1.accumulate("image_content", img_str);

               String json = jsonObject1.toString();

               httpPost.setHeader("Content-type", "application/json");
               StringEntity se = new StringEntity(json);
               httpPost.setEntity(se);

               HttpResponse httpResponse = httpclient.execute(httpPost);
               inputStream = httpResponse.getEntity().getContent();

               if (inputStream != null) {
                   result = Share.convertInputStreamToString(inputStream);
                   final JSONObject jsonObject = new JSONObject(result);
                   if (jsonObject.getString("response_code").equals("200")) {
                       // Read before the flag is set. If the success reply has no filepath, this
                       // throws, responce stays false, and the general error alert is shown.
                       filepath = jsonObject.getString("filepath");
                       responce = true;

                       // The success alert is posted from the background thread onto the UI
                       // thread, and only while the fragment still has an activity.
                       if(getActivity()!=null) {
                           getActivity().runOnUiThread(new Runnable() {
                               public void run() {
                                   AlertDialog.Builder alertDialogClick = new AlertDialog.Builder(getActivity());
                                   try {
                                       alertDialogClick.setTitle(jsonObject.getString("data"));
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   alertDialogClick.setNegativeButton("OK",null);
                                   alertDialogClick.show();
                               }
                           });
                       }
                   } else {
                       // The server's error text is kept for onPostExecute's alert. If the key is
                       // missing, the JSONException leaves error null and the general message is
                       // used.
                       error = jsonObject.getString("error");
                   }
                   Log.e("TAG", "result is this jsonObject1.toString())------>" + jsonObject.toString());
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
     * The middle step of the password chain. It sends the email from the profile load with the OTP
     * the user typed, and on success it swaps the OTP dialog for the new-password dialog.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String>{
       Boolean verify=false;
       String error;
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           Log.e("TAG", "email address is this-->" + email_id);
           CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
       }
       @Override
       protected void onPostExecute(String result) {
           CommonUtil.dismissProgressDialog();
           if(verify){
               // This dismisses the OTP dialog still held in the shared field.
               // dialog_change_password then reassigns the field to the new dialog.
               dialog.dismiss();
               dialog_change_password();
           }else{
               AlertDialog.Builder alertDialogClick = new AlertDialog.Builder(getActivity());
               alertDialogClick.setTitle(error != null ? error : getString(R.string.err_something_went_wrong)).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int i) {
                   }
               });
               alertDialogClick.show();
           }
       }
       @Override
       protected String doInBackground(String... urls) {

           InputStream inputStream = null;
           String result = "";
           JSONObject jsonObject = new JSONObject();
           try {
               HttpClient httpclient = new DefaultHttpClient();
               HttpPost httpPost = new HttpPost(urls[0]);
               JSONObject jsonObject1 = new JSONObject();

               jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
               jsonObject1.accumulate("action", "otp_verification");
               jsonObject1.accumulate("user_type",AppSetting.getString(getContext(), "user_type", ""));
               // email_id was filled by HttpAsyncTask_profile. If that load failed, it is still
               // null here.
               jsonObject1.accumulate("email",email_id);
               jsonObject1.accumulate("otp",edt_otp_value);

               String json = jsonObject1.toString();

               httpPost.setHeader("Content-type", "application/json");
               StringEntity se = new StringEntity(json);
               httpPost.setEntity(se);

               HttpResponse httpResponse = httpclient.execute(httpPost);
               inputStream = httpResponse.getEntity().getContent();

               if (inputStream != null) {
                   result = Share.convertInputStreamToString(inputStream);
                   jsonObject = new JSONObject(result);
                   if (jsonObject.getString("response_code").equals("200")) {
                       verify=true;
                   } else {
                       verify=false;
                       error = jsonObject.getString("error");
                   }
               } else {
                   // This marker text is returned, but verify stays false, so the alert shows the
                   // general message.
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
           }

           return result;
       }
   }

    /**
     * Loads the profile. It copies name, mobile_no, email and filepath from the reply's data
     * object into the fragment's fields in the background, and then binds and fills the views on
     * the UI thread.
     */
    public class HttpAsyncTask_profile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // initview must come first, because the setText calls below need the view fields that
            // it binds.
            initview();
            CommonUtil.dismissProgressDialog();
            try {
                    edt_dealer_name.setText(dealer_name);
                    edt_email_id.setText(email_id);
                    edt_otp_no.setText(mobile_no);

                if(file_path!=null && !file_path.equals("")) {
                    // Removes every backslash. For example, the escaped text a\/b.png becomes
                    // a/b.png before Glide loads it.
                    file_path = file_path.replaceAll("[\\\\]", "");
                    GlideApp.with(getActivity())
                            .load(file_path)
                            .apply(new GlideOptions().centerCrop())
                            .into(img_profile_pic);
                }

             } catch (Exception e) {
                Log.e("TAG", "error--->" + e.toString());
            }
        }

       @Override
       protected String doInBackground(String... urls) {

           InputStream inputStream = null;
           String result = "";
           JSONObject jsonObject = new JSONObject();
           try {
               HttpClient httpclient = new DefaultHttpClient();
               HttpPost httpPost = new HttpPost(urls[0]);
               JSONObject jsonObject1 = new JSONObject();

               jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
               jsonObject1.accumulate("action", "profile_info");
               jsonObject1.accumulate("user_type",AppSetting.getString(getActivity(), "user_type", ""));

               String json = jsonObject1.toString();

               httpPost.setHeader("Content-type", "application/json");
               StringEntity se = new StringEntity(json);
               httpPost.setEntity(se);

               HttpResponse httpResponse = httpclient.execute(httpPost);
               inputStream = httpResponse.getEntity().getContent();

               if (inputStream != null) {
                   result = Share.convertInputStreamToString(inputStream);
                   jsonObject = new JSONObject(result);
                   // A reply with no data object, or one missing a key, throws and is caught
                   // below. The fields read before the failure keep their new values, and the rest
                   // keep their previous ones.
                   JSONObject obj=jsonObject.getJSONObject("data");

                   dealer_name=obj.getString("name");
                   mobile_no = obj.getString("mobile_no");
                   email_id = obj.getString("email");
                   file_path=obj.getString("filepath");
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
