/*
 * Loads one presentation's header details and product images and shows them in text views and a
 * grid. onCreateView starts HttpAsyncTask_detail_presentation when Share.isNetworkAvaliable
 * reports a connection. In the background the task posts a JSON body with action
 * presentation_detail and Share.presentation_token and parses the reply into this fragment's
 * fields and array_detail_main. onPostExecute then binds all views through initview, but only when
 * the reply's success was "true". Views are looked up only in initview, so nothing on screen is
 * filled until that response arrives.
 */
package com.jalvira.nvds.presentation.Fragment;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.presentation.adpter.Share_presentation_detail_adpter;
import com.jalvira.nvds.presentation.presentation_model.detail_model;

import java.io.IOException;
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

public class Detail_fragment extends Fragment {

    private View view;
    private GridView gv_detail_presentation;
    private TextView txt_title, txt_no_of_item, txt_share_with_archi_name, txt_status_seen, txt_shared_date, txt_presentation_id;
    /**
     * Written by doInBackground on the worker thread and read by initview after onPostExecute
     * runs.
     */
    private String title, no_of_item, architect_name, status_Seen, shared_date, presentation_id;
    private ImageView img_is_like;

    /**
     * Default false; set from the reply's "IsLike" and used to choose the heart icon.
     */
    private Boolean is_like=false;

    /**
     * Cleared in onPreExecute, filled in doInBackground and handed to the grid adapter in
     * initview.
     */
    private ArrayList<detail_model> array_detail_main = new ArrayList<>();

    private Share_presentation_detail_adpter adpter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.presentation_detail_fragment, container, false);
        // Without a connection only a toast is shown and the view stays unbound.
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_detail_presentation().execute(WsUrl.Base_URL);
        } else {

            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initview() {
        gv_detail_presentation = (GridView) view.findViewById(R.id.gv_detail_presentation);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_no_of_item = (TextView) view.findViewById(R.id.txt_no_of_item);
        txt_share_with_archi_name = (TextView) view.findViewById(R.id.txt_share_with_archi_name);
        txt_status_seen = (TextView) view.findViewById(R.id.txt_status_seen);
        txt_shared_date = (TextView) view.findViewById(R.id.txt_shared_date);
        txt_presentation_id = (TextView) view.findViewById(R.id.txt_presentation_id);

        img_is_like= (ImageView)view.findViewById(R.id.img_is_like);

        txt_title.setText(title);
        txt_share_with_archi_name.setText(architect_name);
        txt_status_seen.setText(status_Seen);
        txt_shared_date.setText(shared_date);
        // The id label uses the fragment argument, not the presentation_id parsed from the reply.
        txt_presentation_id.setText("Prn#"+getArguments().getString("presentationId"));


        // Built after the background fill has finished, so the adapter receives the full list.
        adpter = new Share_presentation_detail_adpter(getContext(), array_detail_main, R.layout.row_detail_presentation);
        gv_detail_presentation.setAdapter(adpter);

        if(is_like){
            img_is_like.setImageResource(R.mipmap.favorite_fill);

        }else {

            img_is_like.setImageResource(R.mipmap.favorite);
        }
    }

    public class HttpAsyncTask_detail_presentation extends AsyncTask<String, Void, String> {

        /**
         * error receives the reply's "error" field when success is not "true"; get_responce
         * decides which branch onPostExecute takes.
         */
        String error;
        Boolean get_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background fill so a repeated run does not
            // duplicate items.
            array_detail_main.clear();
            CommonUtil.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {

                initview();

                // Reset after a successful bind.
                get_responce = false;
            } else {

                Log.e("TAG", "error is this-->" + error);

                // getActivity is null once the fragment is detached; no dialog can be built then.
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Network or parse exceptions leave error null, so the generic string resource is
                // used as the title.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            // A new client per run, shut down in the finally block.
            HttpClient client = new DefaultHttpClient();

            try {
                HttpPost post = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();

                // On a fresh object accumulate stores each key once, the same as put.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "presentation_detail");
                json.accumulate("presentation_token", Share.presentation_token);
                Log.e("TAG", "Share presentation token--->"+Share.presentation_token );

                String data = json.toString();
                post.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(data);
                post.setEntity(stringEntity);

                HttpResponse httpResponse = client.execute(post);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject json_main = new JSONObject(result);

                    // success is compared as the string "true"; parsing of data continues in
                    // either case.
                    if (json_main.getString("success").equals("true")) {
                        get_responce = true;
                    } else {

                        error = json_main.getString("error");
                    }
                    JSONObject jsonObject=json_main.getJSONObject("data");

                    JSONObject jsonObject_info=jsonObject.getJSONObject("presentationInfo");
                    title=jsonObject_info.getString("presentation_title");
                    architect_name=jsonObject_info.getString("user_name");
                    status_Seen=jsonObject_info.getString("status");
                    shared_date=jsonObject_info.getString("shared_date");

                    presentation_id=jsonObject_info.getString("presentation_id");
                    // Boolean.valueOf is true only for "true" in any case: "True" gives true, "1"
                    // gives false.
                    is_like=Boolean.valueOf(jsonObject_info.getString("IsLike"));


                    JSONArray json_array_main = jsonObject.getJSONArray("productGroupImages");

                    // Each entry of productGroupImages becomes one detail_model in the grid list.
                    for (int i = 0; i < json_array_main.length(); i++) {

                        JSONObject jsonObject_detail=json_array_main.getJSONObject(i);
                        detail_model detail_model = new detail_model();

                        detail_model.setPresentation_id(jsonObject_detail.getString("presentation_id"));
                        detail_model.setImage_original(jsonObject_detail.getString("image_original"));
                        detail_model.setImage_path(jsonObject_detail.getString("image_path"));
                        detail_model.setGroup_id(jsonObject_detail.getString("group_id"));
                        detail_model.setProductname(jsonObject_detail.getString("product_name"));

                        JSONArray json_array_productGroupSizes = jsonObject_detail.getJSONArray("productGroupSizes");

                        // the last size entry's quantity is the one kept
                        for(int j=0;j<json_array_productGroupSizes.length();j++)
                        {
                            JSONObject jsonObject_quantity=json_array_productGroupSizes.getJSONObject(j);
                            detail_model.setQuantity(jsonObject_quantity.getString("quantity"));
                        }



                        array_detail_main.add(detail_model);


                    }



                    Log.e("TAG", "success--->" + json_main.getString("success"));
                }
            } catch (JSONException | IOException e) {
                // A parse error partway through keeps the items added so far, but the load is then
                // reported as failed.
                e.printStackTrace();
                // Marks the run as failed so onPostExecute shows the error dialog instead of
                // binding.
                get_responce = false;
            } finally {
                client.getConnectionManager().shutdown();
            }
            // The raw body is returned, but onPostExecute decides by get_responce alone.
            return result;
        }
    }
}
