/*
 * Loads one presentation's details and product images each time the fragment resumes, and shows
 * them as a header and a grid. An AsyncTask posts a JSON request with the stored auth token and
 * the presentation_userid argument. It parses the reply on a background thread into header fields
 * and detail_model items, each carrying comments, specifications and orders, and hands the items
 * back on the main thread. On success the items replace both the fragment's list and
 * Share.architect_image_detail before initview binds the views; otherwise an alert shows the
 * server error or a retry prompt.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.Adpter.Architect_detail_presentation_adpter;
import com.jalvira.nvds.architect_login.Model.Comments_model;
import com.jalvira.nvds.architect_login.Model.model_order;
import com.jalvira.nvds.architect_login.Model.model_specification;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.presentation.presentation_model.detail_model;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Architect_Detail_fragment extends Fragment
{
    private View view;

    /**
     * Filled on the main thread when a load ends and handed to the grid adapter in initview.
     */
    private ArrayList<detail_model>array_detail_main=new ArrayList<>();

    private Architect_detail_presentation_adpter adpter;

    private GridView gv_detail_presentation;

    /**
     * Header values written by the background parse and read by initview after onPostExecute.
     * presentation_user_id is also copied into every parsed item.
     */
    private String presentation_user_id,presentation_id,created_at,presentation_title,shared_date,shared_by,no_of_item;

    private TextView txt_presentation_id,txt_title,txt_no_of_item,txt_shared_date,txt_created_by;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.architect_detail_fragment, container, false);

        return view;

    }

    /**
     * Runs only after a successful load. It looks up the views, fills the header, and builds a new
     * adapter over array_detail_main each time.
     */
    private void initview()
    {
        gv_detail_presentation=(GridView) view.findViewById(R.id.gv_detail_presentation);

        txt_presentation_id=(TextView) view.findViewById(R.id.txt_presentation_id);
        txt_title=(TextView) view.findViewById(R.id.txt_title);
        txt_no_of_item=(TextView) view.findViewById(R.id.txt_no_of_item);
        txt_shared_date=(TextView) view.findViewById(R.id.txt_shared_date);
        txt_created_by=(TextView) view.findViewById(R.id.txt_created_by);

        // The presentation id is shown with a "Prn#" prefix, and the other header values are shown
        // as received.
        txt_presentation_id.setText("Prn#" +presentation_id);
        txt_title.setText(presentation_title);
        txt_no_of_item.setText(no_of_item);
        txt_shared_date.setText(shared_date);
        txt_created_by.setText(shared_by);

        adpter=new Architect_detail_presentation_adpter(getActivity(), array_detail_main, R.layout.row_detail_presentation);
        gv_detail_presentation.setAdapter(adpter);

    }

    @Override
    public void onResume()
    {
        Log.e("TAG", "onrsume is call---123--->");

        super.onResume();
        // Without a network only a toast is shown, and no load starts.
        if(Share.isNetworkAvaliable(getActivity()))
        {
            // Each resume starts a new task aimed at the base URL. The task reads the fragment's
            // arguments and activity from its background thread.
            new HttpAsyncTask_architect_detail_presentation().execute(WsUrl.Base_URL);
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Results travel from doInBackground to onPostExecute through the task's own fields. The
     * returned string holds only the raw body.
     */
    public class HttpAsyncTask_architect_detail_presentation extends AsyncTask<String, Void, String>
    {

        /**
         * Server error text, or empty. onPostExecute falls back to a retry prompt when it is
         * empty.
         */
        String error = "";
        Boolean get_responce = false;
        ProgressDialog pd;

        ArrayList<String> array_presentation_ids = new ArrayList<>();

        /**
         * Items parsed in the background. They are copied into the fragment's lists only on
         * success, so a failed load leaves earlier data in place.
         */
        ArrayList<detail_model> loaded_items = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown before the request, and dismissed first thing in onPostExecute whatever the
            // outcome.
            CommonUtil.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result)
        {
            CommonUtil.dismissProgressDialog();
            // Only a response_code of "200" sets this. An empty body, any failure while
            // parsing, or any other code leads to the dialog.
            if (get_responce)
            {
                // Both lists are refilled from this load so repeated resumes do not add
                // duplicates. They are filled in the same order, so their positions match.
                array_detail_main.clear();
                // Share.architect_image_detail is reached through the class, so it is shared
                // beyond this fragment and other code sees the same positions as the grid.
                Share.architect_image_detail.clear();
                array_detail_main.addAll(loaded_items);
                Share.architect_image_detail.addAll(loaded_items);
                // initview runs only after the lists are filled, so its new adapter sees the fresh
                // items and the header fields set during parsing.
                initview();
                get_responce = false;
            }
            else
            {

                try
                {
                    // An empty message becomes a generic retry prompt. It is empty when the reply
                    // had no "error" key, when the body was empty, or when an exception came
                    // before the error was read.
                    if (error.equals(""))
                    {
                        error = "Please try again.";
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(error);

                    // add the buttons
                    builder.setNegativeButton("OK", null);


                    // create and show the alert dialog
                    builder.show();

                }
                catch (Exception e)
                {
                    // An exception from building or showing the dialog is printed, not thrown.
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected String doInBackground(String... urls)
        {
            String result = "";
            JSONObject jsonDate = new JSONObject();
            JSONArray productGroupImages,productGroupSizes,array_comments,array_specification,array_order;


            try
            {
                // Sends the request with Apache HttpClient as a POST carrying a JSON body.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                // The auth token falls back to an empty string when none is stored.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action","architect_presentation_detail");
                json.accumulate("presentation_user_id",getArguments().getString("presentation_userid"));

                //convert JSONObject to JSON to String
                String json1 = json.toString();

                //Set Header to http POST
                httpPost.setHeader("Content-type", "application/json");

                // The body is the JSON text built above, sent to match the application/json
                // header.
                httpPost.setEntity(new StringEntity(json1));

                HttpResponse response = httpclient.execute(httpPost);
                //receive response as inputStream
                HttpEntity httpEntity = response.getEntity();

                InputStream inputStream = httpEntity.getContent();

                //covert ip stream to string
                if (inputStream != null)// get responce from inputstream and convertinto string
                {
                    result = Share.convertInputStreamToString(inputStream);
                }

                else
                {
                    // A null stream returns the empty body while get_responce is still false,
                    // which leads to the retry dialog.
                    return result;
                }

                // An empty or non-JSON body throws here and lands in the catch.
                JSONObject jb_main = new JSONObject(result);
                // optString yields an empty string when the reply has no "error" key, so this line
                // cannot throw.
                error = jb_main.optString("error", "");

                // "data" and presentationInfo are read before response_code. A reply without them
                // throws here, after its "error" text was read.
                JSONObject jsonObject=jb_main.getJSONObject("data");

                JSONObject presentationInfo= jsonObject.getJSONObject("presentationInfo");

                // These getString calls throw if any header key is missing, which fails the whole
                // load.
                presentation_user_id=presentationInfo.getString("presentation_user_id");
                presentation_id=presentationInfo.getString("presentation_id");
                created_at=presentationInfo.getString("created_at");
                presentation_title=presentationInfo.getString("presentation_title");
                shared_date=presentationInfo.getString("shared_date");
                shared_by=presentationInfo.getString("shared_by");
                no_of_item=presentationInfo.getString("no_of_item");



                productGroupImages = jsonObject.getJSONArray("productGroupImages");

                // get_responce is set before the items are parsed. If a later item throws, the
                // catch sets it back to false.
                if(jb_main.getString("response_code").equals("200"))
                {
                    get_responce=true;
                }
                else {
                    // getString throws if a non-200 reply has no "error" key. The catch then keeps
                    // the value read by optString above.
                    error = jb_main.getString("error");
                }


                // Each element of productGroupImages becomes one detail_model. Its nested sizes,
                // comments, specifications and orders are read in turn, and any missing key aborts
                // the whole load.
                for (int i = 0; i < productGroupImages.length(); i++)
                {

                    JSONObject obj = productGroupImages.getJSONObject(i);
                    detail_model detail_model=new detail_model();

                    detail_model.setPresentation_id(obj.getString("presentation_id"));
                    detail_model.setProduct_group_id(obj.getString("product_group_id"));
                    detail_model.setImage_original(obj.getString("image_original"));
                    detail_model.setImage_path(obj.getString("image_path"));
                    // The group id is set from the same product_group_id key as the product group
                    // id.
                    detail_model.setGroup_id(obj.getString("product_group_id"));

                    detail_model.setProductname(obj.getString("product_name"));
                    // The item number is taken from the "image" key.
                    detail_model.setItem_no(obj.getString("image"));
                    detail_model.setPresentation_userm_id(presentation_user_id);
                    detail_model.setProduct_id(obj.getString("product_id"));

                    productGroupSizes = obj.getJSONArray("productGroupSizes");
                    // Each size overwrites the quantity and size name, so the item keeps the
                    // values of the last entry, and none if the array is empty.
                    for (int j = 0; j < productGroupSizes.length(); j++) {

                        JSONObject  obj_size = productGroupSizes.getJSONObject(j);
                        detail_model.setQuantity(obj_size.getString("quantity"));
                        detail_model.setSize_name(obj_size.getString("size_name"));

                    }

                    array_comments = obj.getJSONArray("comments");
                    // A new list per item, so comments never mix between images. An empty
                    // "comments" array gives an empty list.
                    ArrayList<Comments_model> array_comment=new ArrayList<>();

                    for (int k = 0; k < array_comments.length(); k++) {

                        JSONObject  obj_comment = array_comments.getJSONObject(k);
                        Comments_model comment_model=new Comments_model();

                        comment_model.setPresentation_id(obj_comment.getString("presentation_id"));
                        comment_model.setPresentation_user_id(obj_comment.getString("presentation_user_id"));
                        comment_model.setProduct_group_id(obj_comment.getString("product_group_id"));
                        comment_model.setComment(obj_comment.getString("comment"));

                        array_comment.add(comment_model);

                    }

                    detail_model.setArray_comments(array_comment);


                    array_specification = obj.getJSONArray("specifications");
                    // Specifications are read field by field into model_specification objects, in
                    // the server's order.
                    ArrayList<model_specification> array_specification_ =new ArrayList<>();

                    for (int l = 0; l < array_specification.length(); l++) {

                        JSONObject  obj_specification_ = array_specification.getJSONObject(l);
                        model_specification model_spcificatio=new model_specification();

                        model_spcificatio.setId(obj_specification_.getString("id"));
                        model_spcificatio.setPresentation_user_id(obj_specification_.getString("presentation_user_id"));
                        model_spcificatio.setProduct_id(obj_specification_.getString("product_id"));
                        model_spcificatio.setPresentation_id(obj_specification_.getString("presentation_id"));
                        model_spcificatio.setProduct_group_id(obj_specification_.getString("product_group_id"));
                        model_spcificatio.setParty_name(obj_specification_.getString("party_name"));
                        model_spcificatio.setSite_name(obj_specification_.getString("site_name"));
                        model_spcificatio.setAddress(obj_specification_.getString("address"));
                        model_spcificatio.setQty(obj_specification_.getString("qty"));
                        model_spcificatio.setComment(obj_specification_.getString("comment"));
                        model_spcificatio.setDealer_id(obj_specification_.getString("dealer_id"));
                        model_spcificatio.setArchitect_id(obj_specification_.getString("architect_id"));
                        model_spcificatio.setImage(obj_specification_.getString("image"));
                        model_spcificatio.setCreated_at(obj_specification_.getString("created_at"));

                        array_specification_.add(model_spcificatio);
                    }
                    detail_model.setArray_specification(array_specification_);


                    array_order = obj.getJSONArray("order");
                    // Orders carry the same keys as specifications but go into model_order
                    // objects.
                    ArrayList<model_order> array_order_=new ArrayList<>();

                    for (int m = 0; m < array_order.length(); m++) {

                        JSONObject  obj_order_ = array_order.getJSONObject(m);
                        model_order model_or=new model_order();
                        model_or.setId(obj_order_.getString("id"));
                        model_or.setPresentation_user_id(obj_order_.getString("presentation_user_id"));
                        model_or.setProduct_id(obj_order_.getString("product_id"));
                        model_or.setPresentation_id(obj_order_.getString("presentation_id"));
                        model_or.setProduct_group_id(obj_order_.getString("product_group_id"));
                        model_or.setParty_name(obj_order_.getString("party_name"));
                        model_or.setSite_name(obj_order_.getString("site_name"));
                        model_or.setAddress(obj_order_.getString("address"));
                        model_or.setQty(obj_order_.getString("qty"));
                        model_or.setComment(obj_order_.getString("comment"));
                        model_or.setDealer_id(obj_order_.getString("dealer_id"));
                        model_or.setArchitect_id(obj_order_.getString("architect_id"));
                        model_or.setImage(obj_order_.getString("image"));
                        model_or.setCreated_at(obj_order_.getString("created_at"));

                        array_order_.add(model_or);
                    }
                    detail_model.setArray_order(array_order_);

                    // The key is read as "IsLike", with capitals, unlike the other keys.
                    detail_model.setIslike(obj.getString("IsLike"));

                    // The item is added only after every nested array has parsed. An item that
                    // throws midway is never added.
                    loaded_items.add(detail_model);

                }

            } catch (Exception e) {
                // Any network or JSON exception ends parsing and shows the error dialog; the
                // items parsed before it are dropped.
                get_responce = false;
                // get_responce was already reset above, so onPostExecute will show the dialog.
                e.printStackTrace();
            }

            // onPostExecute does not use the returned body. The outcome comes from get_responce
            // and error.
            return result;
        }

    }


}
