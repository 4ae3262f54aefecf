/*
 * Runs a form for adding a new gallery product or editing an existing one, with the mode chosen by
 * the "category" fragment argument. In edit mode onCreateView fills the fields from
 * Share.shareGalleryModel and loads its comma-separated category names and ids into the shared
 * Share lists; in add mode those lists are emptied. A background POST fetches the design themes,
 * and when it returns the spinner is built and, in edit mode, preselected. Images come from a
 * gallery pick (request 2), which then launches a crop (request 1) whose bitmap is added to a list
 * shown in a horizontal RecyclerView. Submit checks the fields in a fixed order, then posts either
 * an add request carrying Base64 PNG images or an update request without images.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvira.nvds.architect_login.GalleyCategoryAddActivity;
import com.jalvira.nvds.architect_login.Model.CategoryModel;
import com.jalvira.nvds.architect_login.Model.DesignThemeModel;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewProductFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of the inflated layout; initview and initListner look up every child view through it,
     * so it must be set before either runs.
     */
    public View view;
    TextView txt_header,tv_category,tv_cancel,tv_submit;
    EditText et_title,et_project_name,et_project_city,et_architect_name,et_design_philosophy;
    EditText et_product_used,et_description,et_add_photo;
    Spinner spn_category,spn_design_theme;
    RecyclerView rv_image;
    /**
     * Host activity captured in onCreateView; toasts, dialogs, the image adapter and both submit
     * tasks use it, including from their UI-thread callbacks.
     */
    private Context mContect;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_new_product, container,false);
        mContect = getActivity();
        initview();
        initListner();

        EnableRuntimePermission();

        String type = getArguments().getString("category");
        if(type.equalsIgnoreCase("edit_category")) {
            txt_header.setText("Update Product");
            et_title.setText(Share.shareGalleryModel.getTitle());
            et_project_name.setText(Share.shareGalleryModel.getProject_name());
            et_project_city.setText(Share.shareGalleryModel.getProject_city());
            et_architect_name.setText(Share.shareGalleryModel.getArchitect_name());
            et_design_philosophy.setText(Share.shareGalleryModel.getDesign_philosophy());
            et_product_used.setText(Share.shareGalleryModel.getProduct_used());
            et_description.setText(Share.shareGalleryModel.getDescription());

            Share.array_confirm_category.clear();
            // String.split drops trailing empty strings, so "Kitchen,Bath," gives two names, but
            // an empty category string gives one empty entry.
            String[] ary_product_gallery_name = Share.shareGalleryModel.getCategory_name().split(",");
            for(int j=0; j<ary_product_gallery_name.length ; j++){
                Share.array_confirm_category.add(ary_product_gallery_name[j]);
            }
            Share.array_assign_sub_user.clear();
            // Ids are filled in the same order as the names above, so entry i of
            // array_assign_sub_user pairs with entry i of array_confirm_category when both strings
            // list the same number of items.
            String[] ary_product_gallery_id = Share.shareGalleryModel.getCategory_id().split(",");
            for(int j=0; j<ary_product_gallery_id.length ; j++){
                Share.array_assign_sub_user.add(ary_product_gallery_id[j]);
            }
            // Edit mode hides the photo picker and image strip; the update request sends no
            // images, so the photos of an existing entry are not changed from here.
            et_add_photo.setVisibility(View.GONE);
            rv_image.setVisibility(View.GONE);
        } else {
            txt_header.setText("Add New Product");
            // A new entry starts without categories, whatever an entry edited before left here.
            Share.array_confirm_category.clear();
            Share.array_assign_sub_user.clear();
        }
        // Without a network the themes are never fetched, the spinner stays empty and
        // design_theme_id stays 0, so every submit stops at the design-theme check.
        if(Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTask_get_design_theme().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }
    private void initview() {
        txt_header = view.findViewById(R.id.txt_header);
        et_title = view.findViewById(R.id.et_title);
        tv_category = view.findViewById(R.id.tv_category);
        et_project_name = view.findViewById(R.id.et_project_name);
        et_project_city = view.findViewById(R.id.et_project_city);
        et_architect_name = view.findViewById(R.id.et_architect_name);
        et_design_philosophy = view.findViewById(R.id.et_design_philosophy);
        spn_design_theme = view.findViewById(R.id.spn_design_theme);
        et_product_used = view.findViewById(R.id.et_product_used);
        et_description = view.findViewById(R.id.et_description);
        et_add_photo = view.findViewById(R.id.et_add_photo);
        rv_image = view.findViewById(R.id.rv_image);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_submit = view.findViewById(R.id.tv_submit);

    }
    /**
     * Must run after initview, because it attaches this fragment as the listener to the views
     * bound there; onClick then tells them apart.
     */
    private void initListner() {
        view.findViewById(R.id.imgBack).setOnClickListener(this);
        et_add_photo.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The back image is matched by id because it has no field of its own; the other views are
        // matched by reference.
        if (v.getId() == R.id.imgBack) {
            getFragmentManager().popBackStackImmediate();
        } else if(v == tv_category){
            // Passes the current mode on to the category screen. onResume rebuilds the category
            // label from the shared list whenever this fragment comes back.
            Intent intent = new Intent(getActivity(), GalleyCategoryAddActivity.class);
            intent.putExtra("category",getArguments().getString("category"));
            startActivity(intent);
        } else if(v == et_add_photo){
            GetImageFromGallery();
        } else if(v == tv_cancel){
            getFragmentManager().popBackStackImmediate();
        } else if(v == tv_submit){
            // Both branches test the fields in the same order and stop at the first failure with a
            // toast, so only one message shows per tap. Add mode also requires at least one image.
            String type = getArguments().getString("category");
            if(type.equalsIgnoreCase("edit_category")) {
                 // EditText.length() counts characters, so a field holding only spaces passes this
                 // check.
                 if(et_title.length() < 1){
                    Toast.makeText(mContect, "Please enter title field.", Toast.LENGTH_SHORT).show();
                } else if(Share.array_assign_sub_user.size() == 0){
                    Toast.makeText(mContect, "Please select category.", Toast.LENGTH_SHORT).show();
                } else if(et_project_name.length() < 1){
                    Toast.makeText(mContect, "Please enter project name field.", Toast.LENGTH_SHORT).show();
                } else if(et_project_city.length() < 1){
                    Toast.makeText(mContect, "Please enter project city field.", Toast.LENGTH_SHORT).show();
                } else if(et_architect_name.length() < 1){
                    Toast.makeText(mContect, "Please enter architect name field.", Toast.LENGTH_SHORT).show();
                } else if(et_design_philosophy.length() < 1){
                    Toast.makeText(mContect, "Please enter design philosophy field.", Toast.LENGTH_SHORT).show();
                } else if(design_theme_id == 0){
                    Toast.makeText(mContect, "Please select design theme.", Toast.LENGTH_SHORT).show();
                } else if(et_product_used.length() < 1){
                    Toast.makeText(mContect, "Please enter product used field.", Toast.LENGTH_SHORT).show();
                } else if(et_description.length() < 1){
                    Toast.makeText(mContect, "Please enter description field.", Toast.LENGTH_SHORT).show();
                } else{
                     new HttpAsyncTask_update_product().execute(WsUrl.Base_URL);
                }
            } else {
                if(et_title.length() < 1){
                    Toast.makeText(mContect, "Please enter title field.", Toast.LENGTH_SHORT).show();
                } else if(Share.array_assign_sub_user.size() == 0){
                    Toast.makeText(mContect, "Please select category.", Toast.LENGTH_SHORT).show();
                } else if(et_project_name.length() < 1){
                    Toast.makeText(mContect, "Please enter project name field.", Toast.LENGTH_SHORT).show();
                } else if(et_project_city.length() < 1){
                    Toast.makeText(mContect, "Please enter project city field.", Toast.LENGTH_SHORT).show();
                } else if(et_architect_name.length() < 1){
                    Toast.makeText(mContect, "Please enter architect name field.", Toast.LENGTH_SHORT).show();
                } else if(et_design_philosophy.length() < 1){
                    Toast.makeText(mContect, "Please enter design philosophy field.", Toast.LENGTH_SHORT).show();
                } else if(design_theme_id == 0){
                    Toast.makeText(mContect, "Please select design theme.", Toast.LENGTH_SHORT).show();
                } else if(et_product_used.length() < 1){
                    Toast.makeText(mContect, "Please enter product used field.", Toast.LENGTH_SHORT).show();
                } else if(et_description.length() < 1){
                    Toast.makeText(mContect, "Please enter description field.", Toast.LENGTH_SHORT).show();
                } else if(ary_product_image_list.size() < 1){
                    Toast.makeText(mContect, "Please select product image.", Toast.LENGTH_SHORT).show();
                } else{
                     new HttpAsyncTask_add_new_product().execute(WsUrl.Base_URL);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = "";
        Log.e("TAG", "Share.array_confirm_category" + Share.array_confirm_category);
        String type = getArguments().getString("category");
        // Both branches join the shared names with commas, for example ["Kitchen", "Bath"] becomes
        // "Kitchen,Bath"; an empty list clears the label.
        if(type.equalsIgnoreCase("new_category")) {
            if(Share.array_confirm_category.size() > 0) {
                for (int i = 0; i < Share.array_confirm_category.size(); i++) {
                    if (i == 0) {
                        str = Share.array_confirm_category.get(i);
                    } else {
                        str = str + "," + Share.array_confirm_category.get(i);
                    }
                }
                tv_category.setText(str);
            } else{
                tv_category.setText("");
            }
        } else{
            if(Share.array_confirm_category.size() > 0) {
                for (int i = 0; i < Share.array_confirm_category.size(); i++) {
                    if (i == 0) {
                        str = Share.array_confirm_category.get(i);
                    } else {
                        str = str + "," + Share.array_confirm_category.get(i);
                    }
                }
                tv_category.setText(str);
            } else{
                Log.e("TAG","els path is run in resume--->");
                tv_category.setText("");
            }
        }


    }

    /**
     * uri holds the image picked from the gallery; ImageCropFunction reads it, so it must be set
     * by a gallery result before a crop starts.
     */
    Intent GalIntent, CropIntent;
    File file;
    Uri uri;
    public void GetImageFromGallery(){
        // Opens a chooser over apps that can pick from external image storage; the result comes
        // back to onActivityResult with request code 2.
        GalIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(GalIntent,"Select Image From Gallery"),2);
    }

    /**
     * Holds the cropped bitmaps in pick order. The image adapter shares this same list, so a
     * removal there also removes the image from what the add task encodes.
     */
    ArrayList<Bitmap> ary_product_image_list = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK reruns the crop on whatever uri was last stored.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            ImageCropFunction();
        } else if(requestCode == 2){
            if (data != null) {
                uri = data.getData();
                Log.e("TAG", "requestCode 2 - " + uri);
                ImageCropFunction();
            }
        }
        else if(requestCode == 1){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    Bitmap bitmap = bundle.getParcelable("data");
                    Log.e("TAG", "Image is selected- " + bitmap);
                    ary_product_image_list.add(bitmap);
                    // A new adapter and layout manager are attached after each crop, but each is
                    // built over the same growing list, so the strip always shows every kept
                    // image.
                    ProductImageAdapter productImageAdapter = new ProductImageAdapter(ary_product_image_list, mContect);
                    LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContect, LinearLayoutManager.HORIZONTAL, false);
                    rv_image.setLayoutManager(mLayoutManager1);
                    rv_image.setAdapter(productImageAdapter);
                }
            }
        }
    }

    /**
     * Second step of the image flow: crops the stored uri and returns the result inline with
     * request code 1.
     */
    public void ImageCropFunction()
    {
        try {
            Log.e("TAG", "Image Crop Function- ");
            // The crop output is fixed at 180x180 with a 3:4 aspect request. If no app handles
            // this action a message is shown and no image is added.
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
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(mContect, "No app found to crop the image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the value 1 with the crop request, but permission results arrive through
     * onRequestPermissionsResult, not onActivityResult, so the two do not collide.
     */
    public static final int RequestPermissionCode = 1;
    public void EnableRuntimePermission(){
        // When the system reports that a rationale should be shown, nothing is requested here;
        // otherwise the read-storage permission is requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE))
        {

        } else {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty grantResults array is treated as a denial, as is any first result other
                // than granted.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContect, "Permission Granted, Now your application can access external storage.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContect, "Permission Canceled, Now your application cannot access external storage.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows the picked bitmaps, each with a remove button; it holds a reference to the list it is
     * given rather than a copy.
     */
    private class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.MyViewHolder> {
        ArrayList<Bitmap> ary_prod_image_list = new ArrayList<>();
        Context context;
        public ProductImageAdapter(ArrayList ary_prod_image_list, Context mContext) {
            this.ary_prod_image_list = ary_prod_image_list;
            this.context = mContext;
        }
        @Override
        public ProductImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_product_image, null);
            return new ProductImageAdapter.MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final ProductImageAdapter.MyViewHolder holder, int position) {

            // Glide loads the Bitmap object directly into the row's image view.
            GlideApp.with(context)
                    .load(ary_prod_image_list.get(position))
                    .into(holder.serviceImg);
            holder.iv_remove_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is clicked rather than captured at bind
                    // time, so after earlier removals the tap still removes the row it belongs to.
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
            ImageView serviceImg, iv_remove_image;
            public MyViewHolder(View view) {
                super(view);
                serviceImg = (ImageView) view.findViewById(R.id.serviceImg);
                iv_remove_image = (ImageView) view.findViewById(R.id.iv_remove_image);
            }
        }

    }

    /**
     * Fetches the design themes and fills ary_design_theme_list on the background thread;
     * onPostExecute builds the spinner once the list has entries.
     */
    private class HttpAsyncTask_get_design_theme extends AsyncTask<String, Void, String> { // get design theme api
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is closed in onPostExecute, whether or not the fetch
            // succeeded.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream inputStream = null;
            String result = "";
            try {
                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(params[0]);
                JSONObject json = new JSONObject();
                // The token comes from stored app settings and is an empty string when none is
                // saved.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_design_theme");

                String Strjson = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(Strjson));

                HttpResponse httpResponse = httpclient.execute(httpPost);
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // Each theme needs both "design_theme_name" and an integer "id"; a missing key
                // throws JSONException, which is logged, and themes already added stay in the
                // list.
                if (inputStream != null) {
                    // convert inputstream to string
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("TAG", "json object is- " + jsonObject.toString());
                    // "success" is compared as text, case-insensitively, so both "true" and "TRUE"
                    // are accepted; any other value adds no themes.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0; i<jsonArray.length(); i++){
                            Log.e("TAG", "Design theme value is- " + jsonArray.getJSONObject(i).getString("design_theme_name"));
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            DesignThemeModel designThemeModel = new DesignThemeModel();
                            designThemeModel.setDesign_theme_name(json_data.getString("design_theme_name"));
                            designThemeModel.setId(json_data.getInt("id"));
                            // Themes are appended in server order; spinner row i + 1 later maps
                            // back to index i of this list.
                            ary_design_theme_list.add(designThemeModel);
                        }
                    } else {
                        Log.e("TAG", "Some thing want wrong ");
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG", "JSONException " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("TAG", "UnsupportedEncodingException " + e.getMessage());
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                Log.e("TAG", "ClientProtocolException " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("TAG", "IOException " + e.getMessage());
            }
            // The raw body is returned for logging only; onPostExecute decides from the list size,
            // not from this string.
            return result;
        }

        @Override
        protected void onPostExecute(String json_result) {
            CommonUtil.dismissProgressDialog();
            // If the fetch failed or returned no themes, the spinner gets no adapter at all.
            if (ary_design_theme_list.size() > 0) {
                setDesignThemeAdapter();
            }

        }
    }

    /**
     * Builds the spinner rows as a hint row followed by each theme name. In edit mode it also
     * finds the theme whose id matches the shared model and sets both the initial row and
     * design_theme_id.
     */
    private void setDesignThemeAdapter() {

        try {
            int position = 0;
            List<String> categories = new ArrayList<>();
            // Row 0 is a hint, not a theme; choosing it makes design_theme_id 0, which blocks
            // submit.
            categories.add("Design Theme");
            for (int i=0; i<ary_design_theme_list.size(); i++){
                DesignThemeModel designThemeModel = ary_design_theme_list.get(i);
                categories.add(designThemeModel.getDesign_theme_name());
                String type = getArguments().getString("category");
                if(type.equalsIgnoreCase("edit_category")) {
                    // The model's theme id is a string, so the integer id is turned into decimal
                    // text before comparing; for example model "7" and a theme with id 7 at index
                    // 2 give position 3. With no match, position stays 0.
                    if (Share.shareGalleryModel.getDesign_theme_id().equalsIgnoreCase(designThemeModel.getId() + "")) {
                        Log.e("TAG", "if true - " + getArguments().getString("category") + " == " + designThemeModel.getId());
                        // spinner entries are shifted by one because of the "Design Theme" hint row
                        position = i + 1;
                        design_theme_id = designThemeModel.getId();
                    }
                }
            }
            // Creating adapter for spinner
            ArrayAdapter<String> spn_adapter = new ArrayAdapter<>(mContect,R.layout.spinner_row_profile_country, categories);
            // Drop down layout style
            spn_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spn_design_theme.setAdapter(spn_adapter);
            // Setting the selection leads the spinner to call onItemSelected, which sets
            // design_theme_id again from the selected row.
            spn_design_theme.setSelection(position);

            spn_design_theme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.green));
                        design_theme_id = 0;
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                        spn_design_theme.setSelection(position);
                        // Spinner row 0 is the "Design Theme" hint, so the theme list index is the
                        // row minus one; for example, row 3 selects ary_design_theme_list.get(2).
                        // Row 0 resets design_theme_id to 0.
                        design_theme_id = ary_design_theme_list.get(position - 1).getId();
                        Log.e("TAG", "Selected design theme id is- " + design_theme_id);
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception e){
            Log.e("TAG", "error is this-->"+e.toString());
        }


    }
    /**
     * Theme list filled by the background fetch; its indexes are the spinner rows minus one.
     */
    ArrayList<DesignThemeModel> ary_design_theme_list = new ArrayList<>();
    ArrayList<CategoryModel> ary_category_list = new ArrayList<>();
    ArrayList<Integer> ary_category_id = new ArrayList<>();

    /**
     * Sends a new product. Images and category ids are gathered on the UI thread in onPreExecute;
     * doInBackground builds and posts the JSON; onPostExecute shows the server message.
     */
    public class HttpAsyncTask_add_new_product extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String error;
        /**
         * Set only when the server answers with response code "200"; it decides whether OK closes
         * the screen.
         */
        boolean add_arrchitect_responce = false;
        /**
         * Category ids copied from the shared list before the request, so the body holds a
         * snapshot of the ids as they were when submit was tapped.
         */
        JSONArray jsonArray = new JSONArray();
        ArrayList<String> ary_image_base = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            String image_base = "";
            // Each bitmap is compressed to PNG and Base64-encoded; PNG is lossless, so the quality
            // value 100 does not change the bytes. The strings keep pick order.
            for(int i=0; i< ary_product_image_list.size(); i++) {
                Bitmap bitmap = ary_product_image_list.get(i);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] imageBytes = outputStream.toByteArray();
                image_base = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                ary_image_base.add(image_base);
            }
            for(int i=0; i< Share.array_assign_sub_user.size(); i++) {
                jsonArray.put(Share.array_assign_sub_user.get(i));
            }
            // Indeterminate and not cancelable, so the user cannot dismiss it while the request
            // runs.
            pd = ProgressDialog.show(mContect, "", "", true, false);
            pd.show();
        }

        protected void onPostExecute(String result) {
            pd.dismiss();
            // On success OK pops this fragment off the back stack; on failure the dialog only
            // closes and the form keeps its input for another try.
            if(add_arrchitect_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContect);
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getFragmentManager().popBackStackImmediate();
                    }
                });
                builder.show();
            } else{
                AlertDialog.Builder builder = new AlertDialog.Builder(mContect);
                // Falls back to the generic error text when no "error" was read, for example after
                // a network or parse exception.
                builder.setTitle(error != null ? error : mContect.getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }
        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                ArrayList<String> ary_design_philosophy = new ArrayList<>();
                ary_design_philosophy.add("1");
                ary_design_philosophy.add("2");
                json.accumulate("project_name", et_project_name.getText().toString());
                json.accumulate("action", "add_photo_in_gallery");
                json.accumulate("product_used", et_product_used.getText().toString());
                json.accumulate("design_theme_id",design_theme_id + "");
                json.accumulate("auth_token", AppSetting.getString(mContect,"auth_token", "") );
                json.accumulate("project_city", et_project_city.getText().toString());
                json.accumulate("description", et_description.getText().toString());
                json.accumulate("architect_name", et_architect_name.getText().toString());
                json.accumulate("title", et_title.getText().toString());
                // category_id goes as a JSON array of id strings and add_photos as an array of
                // Base64 strings, both in the order they were collected.
                json.accumulate("category_id", jsonArray);
                json.accumulate("design_philosophy",et_design_philosophy.getText().toString());
                json.accumulate("add_photos",new JSONArray(ary_image_base));
                Log.e("TAG", "add architect type is--->" + json.toString());
                String Strjson = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(Strjson));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    // Success only when response_code is exactly the string "200". The title then
                    // comes from "message"; otherwise it comes from "error". If the request or
                    // parsing throws, the flag stays false and error stays null, so the dialog
                    // shows the general failure text and the screen stays open.
                    if (object.getString("response_code").equals("200")) {
                        add_arrchitect_responce = true;
                        Log.e("TAG", "response is 200- " + object.getString("data"));
                        error = object.getString("message");
                    } else {
                        error = object.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
    /**
     * Sends the edited fields of the existing entry, identified by the shared model's id; unlike
     * the add task it carries no images.
     */
    public class HttpAsyncTask_update_product extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String error;
        boolean add_arrchitect_responce = false;
        JSONArray jsonArray = new JSONArray();

        protected void onPreExecute() {
            super.onPreExecute();
            for(int i=0; i< Share.array_assign_sub_user.size(); i++) {
                jsonArray.put(Share.array_assign_sub_user.get(i));
            }
            pd = ProgressDialog.show(mContect, "", "", true, false);
            pd.show();
        }

        protected void onPostExecute(String result) {
            pd.dismiss();
            if(add_arrchitect_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContect);
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getFragmentManager().popBackStackImmediate();
                    }
                });
                builder.show();
            } else{
                AlertDialog.Builder builder = new AlertDialog.Builder(mContect);
                // Unlike the add task there is no fallback text here, so if error was never read
                // the dialog shows no title.
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }
        @Override
        protected String doInBackground(String... urls) {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                // Identifies the entry being updated; it is the model that was shown in edit mode
                // when the screen was created.
                json.accumulate("id", Share.shareGalleryModel.getId());
                json.accumulate("project_name", et_project_name.getText().toString());
                json.accumulate("action", "update_photo_gallery");
                json.accumulate("product_used", et_product_used.getText().toString());
                json.accumulate("design_theme_id",design_theme_id + "");
                json.accumulate("auth_token", AppSetting.getString(mContect,"auth_token", "") );
                json.accumulate("project_city", et_project_city.getText().toString());
                json.accumulate("description", et_description.getText().toString());
                json.accumulate("architect_name", et_architect_name.getText().toString());
                json.accumulate("title", et_title.getText().toString());
                json.accumulate("category_id", jsonArray);
                json.accumulate("design_philosophy",et_design_philosophy.getText().toString());
                Log.e("TAG", "add architect type is--->" + json.toString());
                String Strjson = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(Strjson));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("response_code").equals("200")) {
                        add_arrchitect_responce = true;
                        error = object.getString("message");
                    } else {
                        error = object.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Selected design theme; 0 means none. It is sent as decimal text in both requests.
     */
    int design_theme_id = 0;
    int category_id = 0;
}
