/*
 * Builds a checkbox list of gallery categories fetched from the server and records the ticked ones
 * in Share's static lists. On start, a background task posts a JSON request with the stored
 * auth_token and the get_gallery_category action to WsUrl.Base_URL. It builds one CategoryModel
 * per returned category and pre-ticks those whose id is already in Share.array_assign_sub_user.
 * The adapter is attached only when response_code is "200"; otherwise an alert shows the server's
 * error or a generic one. Each tap updates both the model and the Share lists at once, so confirm,
 * cancel and back all just close the screen.
 */
package com.jalvira.nvds.architect_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.Model.CategoryModel;
import com.jalvira.nvds.constants.WsUrl;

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

/*
 * This class is responsible for select gallary category for sub user
 * */

public class GalleyCategoryAddActivity extends AppCompatActivity {
private TextView txt_cancel,txt_confirm;
    private ImageView img_back;
    /**
     * Filled by the background task and handed by reference to the adapter, so both work on the
     * same CategoryModel objects.
     */
    private ArrayList<CategoryModel> ary_category_list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Gallary_category_get_adpter adpter;
    private RecyclerView rv_rejected;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallay_category_select);
        initview();
        // Without a network the request is skipped and the list stays empty. The listeners are
        // still set below, so the screen can be closed.
        if(Share.isNetworkAvaliable(GalleyCategoryAddActivity.this)){
            new HttpAsyncTask1().execute(WsUrl.Base_URL);
        }
        else{
            Toast.makeText(GalleyCategoryAddActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        initviewlistner();
    }

    private void initviewlistner() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Confirm saves nothing itself, because each selection was already written to Share when
        // its row was tapped.
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        }
    /**
     * Called from onPostExecute after a successful fetch, so the adapter is attached only once
     * ary_category_list has been filled.
     */
    private void setadpter() {
        linearLayoutManager = new LinearLayoutManager(GalleyCategoryAddActivity.this);
        rv_rejected.setLayoutManager(linearLayoutManager);
        adpter = new Gallary_category_get_adpter(GalleyCategoryAddActivity.this,ary_category_list);
        rv_rejected.setAdapter(adpter);
    }
    private void initview() {
        txt_cancel=(TextView)findViewById(R.id.txt_cancel);
        txt_confirm =(TextView)findViewById(R.id.txt_confirm);
        img_back =(ImageView)findViewById(R.id.img_back);
        rv_rejected =(RecyclerView)findViewById(R.id.rv_rejected);

    }


    /**
     * Fetches the categories off the UI thread. responce and error carry the outcome from
     * doInBackground to onPostExecute.
     */
    public class HttpAsyncTask1 extends AsyncTask<String, Void, String > {
        String error;
        boolean responce ;

        public HttpAsyncTask1(){
            responce =false;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog covers the request and is dismissed first thing in onPostExecute,
            // whatever the result.
            CommonUtil.showProgressDialog(GalleyCategoryAddActivity.this,getSupportFragmentManager());
        }
        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // responce is true only when the server answered with response_code "200". On failure,
            // error holds the server's error field, or the generic string resource if an exception
            // was thrown.
            if(responce){
                setadpter();
            }
            else{
                AlertDialog.Builder alert=new AlertDialog.Builder(GalleyCategoryAddActivity.this);
                alert.setTitle(error);
                alert.setNegativeButton("OK",null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();
                // The request body is a JSON object with two fields: auth_token from the stored
                // settings (empty if none) and the action name.
                json.accumulate("auth_token", AppSetting.getString(GalleyCategoryAddActivity.this, "auth_token", ""));
                json.accumulate("action","get_gallery_category");

                String js = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity str = new StringEntity(js);
                httpPost.setEntity(str);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = null;
                inputStream = httpEntity.getContent();

                if (inputStream != null) {
                    Log.e("TAG", "inputStream" + inputStream);
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    // The success flag is read as a string, so only the text "true", in any case,
                    // fills the list. A missing key throws and lands in the catch below.
                    String message = jsonObject.getString("success");

                    if (message.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e("TAG", "data value is- " + jsonArray.getJSONObject(i).getString("category_name"));
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            CategoryModel categoryModel= new CategoryModel();
                            categoryModel.setCategory_name(jsonObject1.getString("category_name"));
                            categoryModel.setId(jsonObject1.getString("id"));
                            // A category starts ticked when its id equals an id already stored in
                            // Share.array_assign_sub_user. For example, stored ids "4" and "9"
                            // tick categories 4 and 9 only.
                            if(Share.array_assign_sub_user.size()>0) {

                                for (int j = 0; j < Share.array_assign_sub_user.size(); j++) {
                                    if (Share.array_assign_sub_user.get(j).equals(jsonObject1.getString("id"))) {
                                        categoryModel.setSelected(true);
                                    }
                                }
                            }
                            ary_category_list.add(categoryModel);
                        }
                    } else {
                        Log.e("TAG", "Some thing want wrong ");
                    }
                    // This status check is separate from the list filling above. The adapter is
                    // shown only when response_code is "200", whatever the success flag said.
                    if(jsonObject.getString("response_code").equals("200"))
                        responce=true;
                    else
                        error=jsonObject.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any network, stream or JSON failure ends here and leaves responce false, so the
                // alert shows the generic message.
                error = getString(R.string.err_something_went_wrong);
            }
            return result;
        }
    }

    /**
     * RecyclerView adapter over the activity's category list. It draws each category as a name
     * with a checkbox and toggles it when the row is tapped.
     */
    private class Gallary_category_get_adpter extends RecyclerView.Adapter<Gallary_category_get_adpter.MyViewHolder> {
        Context context;

        Activity activity;private ArrayList<CategoryModel> ary_category_list = new ArrayList<>();
        public Gallary_category_get_adpter(Context context,ArrayList<CategoryModel> ary_category_list) {
            this.context=context;
            this.ary_category_list = ary_category_list;
        }

        @Override
        public Gallary_category_get_adpter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_user_rights, parent, false);
            return new Gallary_category_get_adpter.MyViewHolder(v);
        }
        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final Gallary_category_get_adpter.MyViewHolder holder, final int position) {
            holder.txt_user_rights_name.setText(ary_category_list.get(position).getCategory_name());
            // The checkbox is set from the model on every bind, so a recycled row does not keep
            // the previous row's tick.
            holder.cb_user_rights.setChecked(ary_category_list.get(position).isSelected());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionOnItemSelect(position,holder);
                }
            });


        }
        /**
         * The checkbox's current state decides the direction. A ticked row is unticked and its
         * entries removed; an unticked row is ticked and its id and name appended.
         */
        private void actionOnItemSelect(int position, Gallary_category_get_adpter.MyViewHolder holder) {
            if(holder.cb_user_rights.isChecked()){
                ary_category_list.get(position).setSelected(false);
                for(int i=0;i<Share.array_assign_sub_user.size();i++){
                    if(Share.array_assign_sub_user.get(i).equals(ary_category_list.get(position).getId())){
                        Share.array_assign_sub_user.remove(i);
                        // Share.array_assign_sub_user and Share.array_confirm_category are handled
                        // as parallel lists, so the id and the name are removed at the same index.
                        Share.array_confirm_category.remove(i);
                    }
                }
            }
            else {
                ary_category_list.get(position).setSelected(true);
                // The id and name go onto the ends of the two Share lists together. Ticking
                // category 7, for example, adds "7" to the first list and its name to the second
                // at the same position.
                Share.array_assign_sub_user.add(""+ary_category_list.get(position).getId());
                Share.array_confirm_category.add(ary_category_list.get(position).getCategory_name());
            }
            // The checkbox is redrawn from the model, so the view and the data agree after the
            // toggle.
            holder.cb_user_rights.setChecked(ary_category_list.get(position).isSelected());

        }
        @Override
        public int getItemCount() {
            return ary_category_list.size();
        }
        /**
         * Holds the name text and the checkbox looked up from the row_user_rights layout.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_user_rights_name;
            CheckBox cb_user_rights;
            public MyViewHolder(View v) {
                super(v);
                txt_user_rights_name = (TextView) v.findViewById(R.id.txt_user_rights_name);
                cb_user_rights = (CheckBox) v.findViewById(R.id.cb_user_rights);

            }}}
}
