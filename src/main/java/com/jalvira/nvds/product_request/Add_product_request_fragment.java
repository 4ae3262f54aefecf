/*
 * Builds the screen for creating a product request. When created, it fetches the request statuses
 * for a spinner, searches product names on the server as the user types, collects cropped gallery
 * photos into a horizontal strip, and after confirmation posts all of it. Each of the three
 * network calls posts a JSON body with an auth_token and an action to the same base URL from an
 * AsyncTask, and each task's main-thread callbacks write into fields of this fragment. Submission
 * depends on shared state set elsewhere: product_id only by choosing a search result, country_id
 * only by choosing a real spinner row, and the image list only by a crop result. Photos go through
 * two activity results in order: the pick (request code 2), then the crop (request code 1).
 */
package com.jalvira.nvds.product_request;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dealer_inquiry.model.Sample_given;
import com.jalvira.nvds.profile_manager.model.country_model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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
 * The fragment is the TextWatcher of the product name field, so every edit there runs
 * onTextChanged below.
 */
public class Add_product_request_fragment extends Fragment implements TextWatcher {
    public View view;
    private ListView lv_serach_name;
    MyAdapter myadapter;
    private TextView txt_product;
    private TextView txt_add_photos;
    private RecyclerView rv_image;
    /**
     * Holds the bitmaps returned by the crop activity. The image strip's adapter is given this
     * same list, so removing an image in the strip also drops it from what is submitted.
     */
    ArrayList<Bitmap> ary_product_image_list = new ArrayList<>();
    Intent GalIntent, CropIntent;
    public static final int RequestPermissionCode = 1;
    /**
     * Set from the gallery pick result and read by ImageCropFunction as the image to crop.
     */
    Uri uri;
    /**
     * Stays false until the first MyAdapter is constructed. It guards the search task's
     * notifyDataSetChanged call, because myadapter is null before then.
     */
    boolean isAdapter = false;
    /**
     * Holds the search results shown in the list. Each search clears it in onPreExecute and
     * refills it in onPostExecute. Row positions in the list index into it directly.
     */
    private ArrayList<Sample_given> array_sample_name = new ArrayList<>();
    private String search_text;
    private TextView txt_submit;
    private TextView txt_cancle;
    private EditText edt_produduct_name;
    /**
     * Empty until a search result is chosen, and emptied again when the chosen name is reopened
     * for editing. Submit refuses while it is empty.
     */
    private String product_id = "";
    private Spinner spn_status;
    /**
     * Statuses in server order. Spinner row n maps to index n-1 here, because row 0 is a
     * placeholder.
     */
    private ArrayList<country_model> array_country = new ArrayList<>();
    private ArrayList<String> country_name_array =new ArrayList<>();
    /**
     * The chosen status id, sent as order_status. It stays empty until a non-placeholder spinner
     * row is chosen.
     */
    private String country_id="";
    private EditText edt_qty;
    private EditText edt_discription;
    private TextView txt_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.add_product_request, container, false);

        // The status fetch can start before the views are looked up because its onPostExecute is
        // posted to the main thread and runs after this method returns. By then view is already
        // inflated for spinner_country.
        if(Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_status().execute(WsUrl.Base_URL);
        }else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Must run before initlistner, which dereferences the fields assigned here; swapping the
        // two would throw NullPointerException.
        initview();
        initlistner();
        return view;
    }

    private void initlistner() {

        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        txt_header.setText("Add New Product Request");

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Each keystroke reaches onTextChanged, which may start a server search.
        edt_produduct_name.addTextChangedListener(this);
        lv_serach_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","that is run--->");
                // Choosing a result swaps the input for a read-only label and stores that row's
                // product_id. position indexes array_sample_name, the same list the adapter draws
                // from.
                lv_serach_name.setVisibility(View.GONE);
                edt_produduct_name.setVisibility(View.GONE);
                txt_product.setVisibility(View.VISIBLE);
                txt_product.setText(array_sample_name.get(position).getProduct_name());
                Share.hideKeyboardFrom(getActivity(),edt_produduct_name);
                product_id = array_sample_name.get(position).getProduct_id();
            }
        });

        txt_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses a selection: the name goes back into the editable field and product_id
                // is cleared. The setText call fires onTextChanged, so a name longer than three
                // characters immediately starts a new search.
                txt_product.setVisibility(View.GONE);
                edt_produduct_name.setVisibility(View.VISIBLE);
                edt_produduct_name.setText(txt_product.getText().toString());
                product_id = "";
            }
        });

        txt_add_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image returns through onActivityResult with request code 2.
                GetImageFromGallery();
            }
        });

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.hideKeyboardFrom(getActivity(),txt_submit);
                // Checks run in order and stop at the first failure, each with its own toast.
                // Quantity is compared as text, so only an empty field or the exact string "0" is
                // refused. After a pick and then a tap on the label, txt_product still holds the
                // old name but product_id is empty, so the last check shows "Add product name".
                if(txt_product.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Add Item Name", Toast.LENGTH_SHORT).show();
                }else if(edt_qty.getText().toString().equals("") || edt_qty.getText().toString().equals("0")){
                    Toast.makeText(getActivity(), "Add Quantity", Toast.LENGTH_SHORT).show();
                }else if(edt_discription.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Add Discription", Toast.LENGTH_SHORT).show();
                }else if(country_id.equals("")){
                    Toast.makeText(getActivity(), "Add Status", Toast.LENGTH_SHORT).show();
                }else if(product_id.equals("")){
                Toast.makeText(getActivity(), "Add product name", Toast.LENGTH_SHORT).show();
                }else {
                    // Nothing is sent until the user confirms, and the network is checked again at
                    // that moment.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Are you sure you want to place this product request?");

                    // "Submit" sends the request
                    alertDialogBuilder.setPositiveButton("Submit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Share.isNetworkAvaliable(getActivity())) {
                                        new HttpAsyncTaskAddProductRequest().execute(WsUrl.Base_URL);
                                    } else {
                                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                    // "Cancel" just closes the dialog
                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                }

            }
        });


    }

    /**
     * The status spinner is not looked up here; spinner_country finds it once statuses have
     * loaded.
     */
    private void initview() {
        txt_header =(TextView) view.findViewById(R.id.txt_header);
        txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
        txt_submit =(TextView) view.findViewById(R.id.txt_submit);
        edt_produduct_name = (EditText) view.findViewById(R.id.edt_produduct_name);
        lv_serach_name =(ListView) view.findViewById(R.id.lv_serach_name);
        txt_product =(TextView) view.findViewById(R.id.txt_product);
        txt_add_photos =(TextView) view.findViewById(R.id.txt_add_photos);
        rv_image =(RecyclerView) view.findViewById(R.id.rv_image);
        edt_qty = (EditText) view.findViewById(R.id.edt_qty);
        edt_discription = (EditText) view.findViewById(R.id.edt_discription);
    }

    /**
     * Opens a chooser over pick activities for external images under request code 2, which
     * onActivityResult routes to cropping.
     */
    public void GetImageFromGallery(){
        GalIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(
                Intent.createChooser(GalIntent, "Select Image From Gallery"),
                2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes as steps of one chain. Code 0 crops the current uri only
        // when the result is RESULT_OK. Code 2 stores the picked uri and then crops it. Code 1 is
        // the crop's reply, whose extras carry the bitmap under "data". Codes 2 and 1 check only
        // that data is non-null, not the result code.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Log.e("TAG","0 is call---.");

            ImageCropFunction();

        } else if (requestCode == 2) {
            if (data != null) {
                uri = data.getData();
                Log.e("TAG","2 is call---.");

                ImageCropFunction();

            }
        } else if (requestCode == 1) {
            if (data != null) {
                Log.e("TAG","1 is call---.");

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = bundle.getParcelable("data");
                    Log.e("TAG","Image is selected- "+bitmap);
                    // Each crop appends one bitmap, and the strip's adapter and layout manager are
                    // then rebuilt over the whole list, so the strip shows every image collected
                    // so far.
                    ary_product_image_list.add(bitmap);
                    ProductImageAdapter adapter = new ProductImageAdapter(ary_product_image_list,getActivity());
                    rv_image.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
                    rv_image.setAdapter(adapter);
                }
            }
        }
    }


    /**
     * Sends uri to any activity that handles the crop action. It asks for 180 by 180 output at a
     * 3:4 aspect, with return-data set so the bitmap comes back in the result extras. If no
     * activity matches, startActivityForResult throws ActivityNotFoundException; a toast is shown
     * instead and no image is added.
     */
    public void ImageCropFunction() {

        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(uri, "image/*");
            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No app found to crop the image.", Toast.LENGTH_SHORT).show();
        }
    }


//runtime external storage permission code------------------------------------
    public void EnableRuntimePermission() {
        // When a rationale should be shown, this only shows a toast and makes no request.
        // Otherwise it asks the activity for READ_EXTERNAL_STORAGE under RequestPermissionCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "CAMERA permission " +
                    "allows us to Access external storage", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted, Now your application can access external storage.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permission Canceled, Now your application cannot access external storage.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A search starts only when the field holds more than three characters. For example,
        // "pain" (4) triggers one but "pai" (3) does not, and each further keystroke starts
        // another task. The list adapter is rebuilt each time over the same shared result list.
        if(edt_produduct_name.getText().length()>3){
            search_text = edt_produduct_name.getText().toString();
            new HttpAsyncTask_sample_given_serach().execute(WsUrl.Base_URL);
            lv_serach_name.setVisibility(View.VISIBLE);
            // The adapter wraps array_sample_name, which the search task fills once its reply is in.
            // Its constructor sets isAdapter, so the task's onPostExecute knows it may call
            // notifyDataSetChanged.
            myadapter = new MyAdapter(getActivity(),R.layout.row_sample_given_search,array_sample_name);
            lv_serach_name.setAdapter(myadapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Background parsing fills the task-local found list instead of array_sample_name. The list
     * backing the ListView therefore changes only on the main thread: it is cleared in
     * onPreExecute and filled in onPostExecute.
     */
    public class HttpAsyncTask_sample_given_serach extends AsyncTask<String, Void, String> {
        ArrayList<Sample_given> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            array_sample_name.clear();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // If the request or parsing failed, found holds only the entries parsed before the
            // failure, possibly none.
            array_sample_name.addAll(found);
            if (isAdapter) {
                myadapter.notifyDataSetChanged();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();

            try {


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObj = new JSONObject();
                // Produces a body such as
                // {"auth_token":"…","action":"auto_search_product_name","search":"pain"};
                // accumulate on a new key behaves like put.
                jsonObj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObj.accumulate("action", "auto_search_product_name");
                jsonObj.accumulate("search", search_text);

                String stringPostData = jsonObj.toString();
                httpPost.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8 here, so non-ASCII search text is sent as UTF-8.
                StringEntity entity = new StringEntity(stringPostData, "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse response = httpclient.execute(httpPost);

                InputStream inputStream = null;
                inputStream = response.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);


                    JSONObject jsonObject = null;

                    jsonObject = new JSONObject(result);

                    // Expects a "data" array of objects with product_id and product_name. A
                    // missing key throws JSONException, which is caught, keeping the entries
                    // already added to found.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                        Sample_given sample_given = new Sample_given();
                        sample_given.setProduct_id(jsonObj1.getString("product_id"));
                        sample_given.setProduct_name(jsonObj1.getString("product_name"));

                        found.add(sample_given);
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

            // onPostExecute ignores this value; it works only from found.
            return result;
        }
    }

    /**
     * ArrayAdapter over the shared result list. newList is the same reference as
     * array_sample_name, so notifyDataSetChanged shows the task's changes. The constructor also
     * sets isAdapter for the search task.
     */
    class MyAdapter extends ArrayAdapter<Sample_given> {
        Context myContext;
        ArrayList<Sample_given> newList;
        LayoutInflater inflater;

        public MyAdapter(Context context, int resource, ArrayList<Sample_given> objects) {
            super(context, resource, objects);
            myContext = context;
            newList = objects;
            inflater = LayoutInflater.from(context);
            isAdapter = true;
            for (Sample_given sample : newList
                    ) {
                Log.e("TAG", "value is- " + sample.getProduct_name());

            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final ViewHolder holder;
            // Inflates a row only when no recycled view is offered. The ViewHolder kept in the tag
            // saves repeating findViewById on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_sample_given_search, null);
                holder.tv_listview_name = (TextView) convertView.findViewById(R.id.tv_listview_name);
                holder.view_filter =convertView.findViewById(R.id.view_filter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_listview_name.setText(newList.get(position).getProduct_name());

            return convertView;
        }

    }

    private class ViewHolder {
        TextView tv_listview_name;
        View view_filter;
    }

        /**
         * Shows the collected bitmaps, each with a remove button. It keeps the list reference it
         * is given, which is the fragment's ary_product_image_list.
         */
        private class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.MyViewHolder> {
        ArrayList<Bitmap> ary_prod_image_list = new ArrayList<>();
        Context context;

            public ProductImageAdapter(ArrayList ary_prod_image_list, Context context) {
            this.ary_prod_image_list = ary_prod_image_list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_product_image, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.serviceImg.setImageBitmap(ary_prod_image_list.get(position));
            holder.iv_remove_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time rather than the
                    // bound position, which goes stale once earlier items are removed. For
                    // example, after removing item 0 of three, the former item 2 sits at position
                    // 1. notifyDataSetChanged then rebinds every row.
                    ary_prod_image_list.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return ary_prod_image_list.size();

        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView serviceImg,iv_remove_image;

            public MyViewHolder(View view) {
                super(view);
              serviceImg =(ImageView) view.findViewById(R.id.serviceImg);
              iv_remove_image =(ImageView) view.findViewById(R.id.iv_remove_image);

            }
        }
    }


    /**
     * Photos are encoded on the main thread in onPreExecute. The request is built and sent in
     * doInBackground, and the outcome is kept in responce and error for onPostExecute.
     */
    public class HttpAsyncTaskAddProductRequest extends AsyncTask<String, Void, String> {
        String img_str;
        String error;
        boolean responce = false;
        ArrayList<String> ary_image_base =new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for(int i=0;i<ary_product_image_list.size();i++){
                Bitmap bitmap = ary_product_image_list.get(i);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Each bitmap becomes PNG bytes and then a Base64 string in ary_image_base, one
                // per image in list order. PNG is lossless, so the quality argument of 90 has no
                // effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                 // img_str keeps the latest image's encoding for the log line below.
                 img_str = Base64.encodeToString(byteArray, Base64.DEFAULT);
                ary_image_base.add(Base64.encodeToString(byteArray, Base64.DEFAULT));
                Log.e("TAG", "string:" + img_str);
            }
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // If the fragment has been detached there is no context for a dialog, so nothing is
            // shown.
            if (getActivity() == null) return;
            // responce is true only when response_code was "200", and error then holds the
            // server's message. If an exception occurred before error was set, the failure dialog
            // has a null title and shows only OK.
            if (responce) {
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setTitle("Product request added successfully.");
              builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      // Confirming success leaves the screen.
                      getFragmentManager().popBackStackImmediate();
                  }
              });
              builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();

            try {


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObj = new JSONObject();
                jsonObj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                // order_status carries the id chosen in the status spinner, and photos carries the
                // Base64 list built in onPreExecute.
                jsonObj.accumulate("action", "add_product_request");
                jsonObj.accumulate("product_id", product_id);
                jsonObj.accumulate("quantity", edt_qty.getText().toString());
                jsonObj.accumulate("description", edt_discription.getText().toString());
                jsonObj.accumulate("order_status", country_id);
                jsonObj.accumulate("photos", ary_image_base);

                String stringPostData = jsonObj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(stringPostData);
                httpPost.setEntity(entity);
                HttpResponse response = httpclient.execute(httpPost);

                InputStream inputStream = null;
                inputStream = response.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);

                    // getString coerces values, so a numeric 200 also matches the string "200". A
                    // missing response_code, or a missing error on failure, throws JSONException
                    // and leaves responce false.
                    if (jsonObject.getString("response_code").equals("200")) {
                      error = jsonObject.getString("message");
                        responce = true;
                    } else {
                        error = jsonObject.getString("error");
                    }

                } else {
                    result="Did not work!";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG","value of json--111->"+e.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("TAG","value of json--222->"+e.toString());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                Log.e("TAG","value of json--333->"+e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG","value of json--444->"+e.toString());
            }

            return result;
        }
    }

    /**
     * Runs once, after a successful status fetch. It puts a "Status" placeholder at row 0,
     * followed by one row per status in array_country order.
     */
    private void spinner_country() {
        spn_status = (Spinner) view.findViewById(R.id.spn_status);
        country_name_array.add("Status");
        for (country_model status:array_country){
            country_name_array.add(status.getCountry_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_row_profile_country,country_name_array);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spn_status.setAdapter(adapter);
        spn_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: statuses A (id 5) and B (id 7) give rows "Status", "A", "B". Choosing
                // row 2 reads array_country[1] and sets country_id to "7". Choosing the
                // placeholder only colors its text green and leaves country_id unchanged, so an
                // earlier choice is kept.
                spn_status.setSelection(position);
                if (position==0){
                    ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.green));
                }else {

                    country_id = array_country.get(position-1).getCounty_id();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads the statuses into array_country in doInBackground. onPostExecute builds the spinner
     * only when response_code was "200" and the fragment is still attached.
     */
    public class HttpAsyncTask_status extends AsyncTask<String, Void, String> {
        boolean responce = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) return;
            if (responce) {
                spinner_country();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject json = new JSONObject();

            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObj = new JSONObject();
                jsonObj.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObj.accumulate("action", "get_product_request_status");

                String stringPostData = jsonObj.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(stringPostData);
                httpPost.setEntity(entity);
                HttpResponse response = httpclient.execute(httpPost);

                InputStream inputStream = null;
                inputStream = response.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);

                    if (jsonObject.getString("response_code").equals("200")) {
                        responce = true;
                    }

                    // The data array is parsed whatever the response code. Each entry's
                    // status_name and status_id are stored as the model's name and id. Any
                    // exception is caught below, keeping the entries added before it.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                       JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                        country_model country = new country_model();
                        country.setCountry_name(jsonObj1.getString("status_name"));
                        country.setCounty_id(jsonObj1.getString("status_id"));
                        array_country.add(country);
                    }
                } else {
                    result="Did not work!";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }


}
