/*
 * Shows an editable form for one architect record, taken from Share.array_architect_get at
 * Share.architect_id_position, and sends update or delete requests to WsUrl.Base_URL. onCreateView
 * inflates the layout, starts a background fetch of architect types and fills the fields from the
 * selected record. When that fetch reports response_code 200, spinner_architect_type fills the
 * type spinner and preselects the record's type. The update and delete buttons post JSON bodies
 * that carry auth_token and an action name, and each task shows the server's data or error text in
 * an alert whose OK button pops the back stack. Two date pickers write yyyy-MM-dd strings into the
 * birthday and anniversary fields, and the update request sends those strings as they are.
 */
package com.jalvira.nvds.profile_manager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.profile_manager.model.architect_type;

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

/**
 * The selected record is read from the shared list each time it is needed, so
 * Share.architect_id_position must stay on the edited entry until the update or delete request has
 * been built.
 */
public class Architect_fragment_edit extends Fragment {

    /**
     * Root of the inflated layout. initview and spinner_architect_type look up their views from
     * it, so it must be set before either of them runs.
     */
    View view;
    private EditText edt_architect_name, edt_architect_mob,
            edt_architect_companyname, edt_architect_address,
            edt_architect_website, edt_architect_email, architect_designation;
    private TextView txt_presentation_shared, txt_like, txt_comments,
            txt_specification, txt_order, edt_architect_bday, txt_delete,
            txt_update, txt_header, txt_back, architect_aniversary;
    /**
     * Calendars behind the two date pickers. They start at the current date from
     * Calendar.getInstance, not at the stored dates, and each picker callback stores the chosen
     * day so that reopening the picker shows the last pick.
     */
    private Calendar myCalendar,myCalendar_ani;
    private Spinner spn_ch_artitect_type;
    /**
     * Type id sent as architect_type_id by the update request. It is set only by the spinner's
     * selection listener, from the chosen entry's id parsed as an int.
     */
    private int architect_type_add;

    /**
     * Types parsed from the fetch response, in server order. Index i here matches spinner position
     * i, because array_architect_type_name is built from this list in the same order.
     */
    private ArrayList<architect_type> array_artitect_type = new ArrayList<architect_type>();
    private ArrayList<String> array_architect_type_name = new ArrayList<String>();


    private ImageView img_sidemenu;
    /**
     * Delete confirmation dialog, created anew on each tap of the delete button. The confirm and
     * cancel handlers dismiss it through this field.
     */
    public Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated first because initview and the later spinner setup read every
        // view from it.
        view = inflater.inflate(R.layout.edit_architect_old, container, false);

        // The type fetch starts before the fields are filled, but it runs on a background thread
        // and the spinner is built only in its onPostExecute, so the spinner stays empty until the
        // reply arrives.
        new HttpAsyncTask_get_architect_type().execute(WsUrl.Base_URL);

        initview();
        return view;

    }

    /**
     * Binds each form view, copies the matching field of the selected record into it, and installs
     * the date pickers and the delete and update handlers. Every lookup uses the same index, so
     * all the fields come from one entry.
     */
    private void initview() {

        edt_architect_name = (EditText) view.findViewById(R.id.edt_architect_name);
        edt_architect_name.setText(Share.array_architect_get.get(Share.architect_id_position).getName());

        edt_architect_mob = (EditText) view.findViewById(R.id.edt_architect_mob);
        edt_architect_mob.setText(Share.array_architect_get.get(Share.architect_id_position).getMobile_no());

        edt_architect_companyname = (EditText) view.findViewById(R.id.edt_architect_companyname);
        edt_architect_companyname.setText(Share.array_architect_get.get(Share.architect_id_position).getCompany_name());

        edt_architect_address = (EditText) view.findViewById(R.id.edt_architect_address);
        edt_architect_address.setText(Share.array_architect_get.get(Share.architect_id_position).getAddress());

        edt_architect_website = (EditText) view.findViewById(R.id.edt_architect_website);
        edt_architect_website.setText(Share.array_architect_get.get(Share.architect_id_position).getWebsite());

        edt_architect_email = (EditText) view.findViewById(R.id.edt_architect_email);
        edt_architect_email.setText(Share.array_architect_get.get(Share.architect_id_position).getEmail());

        txt_presentation_shared = (TextView) view.findViewById(R.id.txt_presentation_shared);
        // The statistics views (shared presentations, likes, comments, specifications, orders) are
        // only displayed. The update request does not send them.
        txt_presentation_shared.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_shared_presentation());

        txt_like = (TextView) view.findViewById(R.id.txt_like);
        txt_like.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_likes());

        txt_comments = (TextView) view.findViewById(R.id.txt_comments);
        txt_comments.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_comments());

        txt_specification = (TextView) view.findViewById(R.id.txt_specification);
        txt_specification.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_specifications());

        txt_order = (TextView) view.findViewById(R.id.txt_order);
        txt_order.setText(Share.array_architect_get.get(Share.architect_id_position).getTotal_orders());

        // The birthday is shown in a TextView and is changed only through the date picker opened
        // on click, so after a pick its text is in yyyy-MM-dd.
        edt_architect_bday = (TextView) view.findViewById(R.id.edt_architect_bday);
        edt_architect_bday.setText(Share.array_architect_get.get(Share.architect_id_position).getBirth_date());

        myCalendar = Calendar.getInstance();

        // Stores the picked day in myCalendar, then updatebday writes it to the field. monthOfYear
        // is zero-based like Calendar.MONTH, so it is set directly: picking 5 March gives
        // monthOfYear 2, and the text shows month 03.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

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
                // Opens the picker on myCalendar's date, which is today until a date has been
                // picked. The current field text is not parsed.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        architect_aniversary = (TextView) view.findViewById(R.id.architect_aniversary);
        architect_aniversary.setText(Share.array_architect_get.get(Share.architect_id_position).getAnniversary_date());

        myCalendar_ani= Calendar.getInstance();


        // Same flow as the birthday picker, but it uses myCalendar_ani and updateAniversary, so
        // the two dates never share state.
        final DatePickerDialog.OnDateSetListener date_ani = new DatePickerDialog.OnDateSetListener() {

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
                new DatePickerDialog(getActivity(), date_ani, myCalendar_ani
                        .get(Calendar.YEAR), myCalendar_ani.get(Calendar.MONTH),
                        myCalendar_ani.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        architect_designation = (EditText) view.findViewById(R.id.architect_designation);
        architect_designation.setText(Share.array_architect_get.get(Share.architect_id_position).getDesignation());

        txt_delete = (TextView) view.findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialog with no title, full width and a transparent background. Outside touches
                // and back are both disabled, so it closes only through its own buttons.
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_delete);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                final TextView txt_delete_confirm = (TextView) dialog.findViewById(R.id.txt_delete_confirm);
                final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog and hides the keyboard, and nothing is sent.
                        dialog.dismiss();
                        Share.hideKeyboardFrom(getActivity(), txt_cancle);

                    }
                });

                // Confirm starts the delete task only when a network is available, and shows a
                // toast otherwise. In either case the dialog closes at once, and the task's own
                // alert reports the outcome.
                txt_delete_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Share.isNetworkAvaliable(getActivity())) {

                            new HttpAsyncTask_delete_architect().execute(WsUrl.Base_URL);


                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        Share.hideKeyboardFrom(getActivity(), txt_delete_confirm);
                    }
                });
            }
        });

        txt_update = (TextView) view.findViewById(R.id.txt_update);
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, mobile and email are required. The other fields may be empty and are then
                // sent as empty strings.
                if (!edt_architect_name.getText().toString().equals("") && !edt_architect_mob.getText().toString().equals("") && !edt_architect_email.getText().toString().equals("")) {
                    if (edt_architect_email.getText().toString().trim()
                            .matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        Share.hideKeyboardFrom(getActivity(), txt_update);
                        if (Share.isNetworkAvaliable(getActivity())) {

                            // The update task is started only when all checks pass and a network
                            // is available. It reads the form values itself when it builds the
                            // request.
                            new HttpAsyncTask_update_architect().execute(WsUrl.Base_URL);


                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                        Share.hideKeyboardFrom(getActivity(), txt_update);
                    }
                } else {
                    Toast.makeText(getActivity(), "Fill the detail", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Posts the edited record as JSON with action update_architect and shows the server's reply in
     * an alert. replied turns true only after the response body parses as a JSON object.
     * onPostExecute uses it to show a generic error toast for every other outcome, including
     * network and parse failures.
     */
    public class HttpAsyncTask_update_architect extends AsyncTask<String, Void, String> {
        boolean replied = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute dismisses this progress dialog on every path, whether or not a reply
            // was parsed.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();
            // getActivity is checked because the fragment may have been detached while the request
            // ran. In that case no toast is shown.
            if (!replied && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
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

                JSONObject json_p = new JSONObject();

                // The stored auth_token is read with an empty default, so a missing token still
                // produces a request. Each key is added once to a fresh object, so accumulate acts
                // like put here.
                json_p.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json_p.accumulate("action", "update_architect");
                json_p.accumulate("name",edt_architect_name.getText().toString());
                json_p.accumulate("company_name", edt_architect_companyname.getText().toString());
                // The id is sent as a number, parsed from the record's string id.
                json_p.accumulate("id", Integer.parseInt(Share.array_architect_get.get(Share.architect_id_position).getId()));
                json_p.accumulate("mobile_no",edt_architect_mob.getText().toString() );
                json_p.accumulate("architect_type_id",architect_type_add );
                json_p.accumulate("address",edt_architect_address.getText().toString() );
                json_p.accumulate("website",edt_architect_website.getText().toString() );
                // The date fields are sent as their displayed text: yyyy-MM-dd after a pick, or
                // the stored value unchanged otherwise.
                json_p.accumulate("birth_date",edt_architect_bday.getText().toString() );
                json_p.accumulate("anniversary_date",architect_aniversary.getText().toString() );
                json_p.accumulate("designation",architect_designation.getText().toString() );

                String json = json_p.toString();
                httpPost.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8 so that non-ASCII names and addresses keep their
                // characters.
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    // A body that is not a JSON object throws here, skipping the alert. The
                    // exception is logged and a toast is shown.
                    final org.json.JSONObject jsonObject1 = new org.json.JSONObject(result);
                    // Set before the UI work so that onPostExecute, which runs after this method
                    // returns, skips the error toast.
                    replied = true;
                    CommonUtil.dismissProgressDialog();
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    if (getActivity() != null) {

                        // The alert has to be built on the UI thread, so it is posted there. Its
                        // title is the error text when success reads "false", and the data text
                        // otherwise.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                try {

                                    // Android's getString converts a boolean to text, so success
                                    // may be either the string "false" or the boolean false. A
                                    // missing key throws, and the alert is then shown without a
                                    // title.
                                    if (jsonObject1.getString("success").equals("false")) {
                                        alertDialog.setTitle(jsonObject1.getString("error"));
                                    } else {
                                        alertDialog.setTitle(jsonObject1.getString("data"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK pops the back stack immediately and leaves the edit
                                        // screen, whether the update succeeded or failed.
                                        getFragmentManager().popBackStackImmediate();

                                    }
                                });

                                alertDialog.show();

                            }
                        });
                    }
                }

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The raw body is returned, but onPostExecute does not use it. The outcome travels
            // through replied and the alert.
            return result;
        }
    }

    /**
     * Uses the same request, reply and error flow as the update task. The body carries only
     * auth_token, action delete_architect and the record id.
     */
    public class HttpAsyncTask_delete_architect extends AsyncTask<String, Void, String> {
        boolean replied = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();
            if (!replied && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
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

                JSONObject json_p = new JSONObject();

                json_p.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json_p.accumulate("action", "delete_architect");
                json_p.accumulate("id", Integer.parseInt(Share.array_architect_get.get(Share.architect_id_position).getId()));

                String json = json_p.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    // Only a body that parses as a JSON object sets replied. Otherwise the
                    // exception is logged and onPostExecute shows the generic toast.
                    final org.json.JSONObject jsonObject1 = new org.json.JSONObject(result);
                    replied = true;
                    CommonUtil.dismissProgressDialog();
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                try {

                                    if (jsonObject1.getString("success").equals("false")) {
                                        alertDialog.setTitle(jsonObject1.getString("error"));
                                    } else {
                                        alertDialog.setTitle(jsonObject1.getString("data"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        // OK leaves the edit screen. This task does not remove the
                                        // entry from Share.array_architect_get.
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                });

                                alertDialog.show();

                            }
                        });
                    }
                }

            } catch (org.json.JSONException e) {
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
     * Fetches architect types with action fetch_architect_type and rebuilds array_artitect_type
     * from the reply's data array. responce becomes true only when response_code equals "200".
     * onPostExecute then builds the spinner, but only if the fragment still has a context.
     */
    public class HttpAsyncTask_get_architect_type extends AsyncTask<String, Void, String> {
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();
            // getContext is checked because the adapter needs a context, and a detached fragment
            // returns null.
            if (responce && getContext() != null) {
                spinner_architect_type();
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

                JSONObject json_p = new JSONObject();

                json_p.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json_p.accumulate("action", "fetch_architect_type");

                String json = json_p.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    final org.json.JSONObject jsonObject3 = new org.json.JSONObject(result);

                    // response_code is read as text, so a numeric 200 also matches after getString
                    // converts it.
                    String response_code = jsonObject3.getString("response_code");
                    if (response_code.equals("200")) {
                        responce = true;
                    }

                    // data is parsed even when the code is not 200. If the key is missing, the
                    // exception is logged and the list keeps its earlier contents.
                    JSONArray jsonArray_types = jsonObject3
                            .getJSONArray("data");
                    architect_type architectType = null;
                    // The list is cleared before refilling so that a repeated fetch does not
                    // duplicate entries. Each entry keeps its id and type as strings.
                    array_artitect_type.clear();
                    for (int i = 0; i < jsonArray_types.length(); i++) {
                        org.json.JSONObject type_object = jsonArray_types.getJSONObject(i);
                        architectType = new architect_type();
                        architectType.setId(type_object.getString("id"));
                        architectType.setType(type_object.getString("type"));
                        array_artitect_type.add(architectType);
                    }

                    // Reached only after every entry parsed. onPostExecute dismisses the progress
                    // dialog again on all paths.
                    CommonUtil.dismissProgressDialog();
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
     * Builds the spinner from the fetched types, selects the entry whose id matches the record's
     * architect_type_id, and keeps architect_type_add in step with the user's choice.
     */
    private void spinner_architect_type() {
        spn_ch_artitect_type = (Spinner) view.findViewById(R.id.spn_ch_artitect_type);
        // The name list is rebuilt from array_artitect_type in order, so spinner position i maps
        // to type i.
        array_architect_type_name.clear();
        for (architect_type get_domain : array_artitect_type) {
            array_architect_type_name.add(get_domain.getType());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_row_profile_country, array_architect_type_name);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spn_ch_artitect_type.setAdapter(dataAdapter);


        // Every matching index is selected in turn, so if ids repeat the last match wins. With no
        // match, the spinner stays at its first entry.
        for (int i = 0; i < array_artitect_type.size(); i++) {
            if (array_artitect_type.get(i).getId().equals(Share.array_architect_get.get(Share.architect_id_position).getArchitect_type_id())) {
                spn_ch_artitect_type.setSelection(i);
            }
        }


        // The spinner reports its initial selection to this listener after layout. That sets
        // architect_type_add to the preselected type's id before the user changes anything.
        spn_ch_artitect_type
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int select_pos, long arg3) {
                        String item = spn_ch_artitect_type.getSelectedItem().toString();

                        spn_ch_artitect_type.setSelection(select_pos);
                        // The id of the entry at select_pos is parsed to an int. Position and list
                        // index agree because both lists were built in the same order.
                        architect_type_add=Integer.parseInt(array_artitect_type.get(select_pos).getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

    }

    /**
     * Formats myCalendar as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever the
     * device locale. For example, 9 April 1985 becomes 1985-04-09.
     */
    private void updatebday() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edt_architect_bday.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Applies the same yyyy-MM-dd formatting to the anniversary, from myCalendar_ani, so both date
     * fields are sent in one format.
     */
    private void updateAniversary() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        architect_aniversary.setText(sdf.format(myCalendar_ani.getTime()));

    }

}
