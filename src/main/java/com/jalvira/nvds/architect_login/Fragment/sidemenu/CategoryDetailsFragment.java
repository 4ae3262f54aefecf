/*
 * Shows one photo gallery entry held in Share.shareGalleryModel and reloads it from the server
 * each time the fragment resumes, then fills the header, detail labels and current photo.
 * onCreateView takes the starting photo index from Share.Gallery_multi_position, binds the views
 * and wires the clicks. onResume resets paging and calls loadGalleryDataSet, whose reply comes
 * back through ResponseHandler to onSuccessComplete, onFailComplete or onError. On success the
 * first returned item replaces Share.shareGalleryModel and setValue redraws the screen. The arrows
 * step image_position through the photo list, zoom opens the current photo, and the name and
 * add-photo labels open AddNewProductFragment in a container chosen by user type.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.architect_login.Model.GalleryModel;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailsFragment extends Fragment implements View.OnClickListener, OnCompleteListener {
    public View view;
    /**
     * Index into getAry_photos() of the photo on screen; it is seeded from
     * Share.Gallery_multi_position and clamped in setValue once the list is reloaded.
     */
    int image_position=0;
    private Context mContect;
    /**
     * Sent as page_size in the list request.
     */
    private static final int MAX_ITEM = 10;
    /**
     * Sent as start_index; onResume sets it back to 0 before every request.
     */
    private int pageIndex = 0;
    /**
     * isLoading is set true when a request starts and false in each of the three callbacks.
     */
    private boolean isLoading = true, moreItemLoad = true;

    ImageView iv_category_image, iv_zome_image, iv_move_left_image, iv_move_right_image;
    TextView tv_name_category, tv_architect_name_category, tv_product_used_category, tv_date_category, tv_site_name_category, tv_category, tv_city_category, txt_header, txt_add_add_new_photo_gallery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_category_details, container, false);
        mContect = getActivity();
        // Read before the server reload, so it may be past the end of the refreshed list until
        // setValue clamps it.
        image_position = Share.Gallery_multi_position;

        // initview must run before initListner, which sets listeners on the fields it fills.
        initview();
        initListner();
        return view;
    }

    private void initview() {
        txt_header = (TextView) view.findViewById(R.id.txt_header);

        iv_category_image = (ImageView) view.findViewById(R.id.iv_category_image);
        iv_zome_image = (ImageView) view.findViewById(R.id.iv_zome_image);
        iv_move_left_image = (ImageView) view.findViewById(R.id.iv_move_left_image);
        iv_move_right_image = (ImageView) view.findViewById(R.id.iv_move_right_image);

        tv_name_category = (TextView) view.findViewById(R.id.tv_name_category);
        tv_architect_name_category = (TextView) view.findViewById(R.id.tv_architect_name_category);
        tv_product_used_category = (TextView) view.findViewById(R.id.tv_product_used_category);
        tv_date_category = (TextView) view.findViewById(R.id.tv_date_category);
        tv_site_name_category = (TextView) view.findViewById(R.id.tv_site_name_category);
        tv_category = (TextView) view.findViewById(R.id.tv_category);
        tv_city_category = (TextView) view.findViewById(R.id.tv_city_category);

        txt_add_add_new_photo_gallery = (TextView) view.findViewById(R.id.txt_add_add_new_photo_gallery);
    }

    private void initListner() {
        view.findViewById(R.id.imgBack).setOnClickListener(this);
        iv_zome_image.setOnClickListener(this);
        iv_move_left_image.setOnClickListener(this);
        iv_move_right_image.setOnClickListener(this);
        tv_name_category.setOnClickListener(this);
        txt_add_add_new_photo_gallery.setOnClickListener(this);

        // For sub users, right "214" decides whether the gallery entry can be edited and photos added
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson;
            HashMap<String, Object> hashMap;
            gson = new Gson();
            // Gson reads the stored JSON into a map of right id to value; when key "214" is
            // absent, the layout's own clickability, icon and visibility stay as they are.
            hashMap = gson.fromJson(AppSetting.getString(getActivity(), "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals("214")) {
                    // Only a String equal to "0" matches here; Gson maps JSON numbers in an Object
                    // map to Double, which takes the else branch.
                    if (entry.getValue().equals("0")) {
                        tv_name_category.setClickable(false);
                        tv_name_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        txt_add_add_new_photo_gallery.setVisibility(View.GONE);
                    } else {
                        tv_name_category.setClickable(true);
                        tv_name_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_form_edit, 0);
                        txt_add_add_new_photo_gallery.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            // Returns to the previous fragment on the back stack at once rather than on a later
            // frame.
            getFragmentManager().popBackStackImmediate();
        } else if (v == iv_zome_image) {
            // With no photos, get(image_position) would throw, so zoom does nothing.
            if (!Share.shareGalleryModel.getAry_photos().isEmpty()) {
                Intent intent = new Intent(getActivity(), ProductImageZoomActivity.class);
                intent.putExtra("share", true);
                intent.putExtra("product_image_url", Share.shareGalleryModel.getAry_photos().get(image_position).getImage_path());
                startActivity(intent);
            }
        } else if (v == iv_move_left_image) {
            // After a step left there is always a photo to the right, so the right arrow is shown
            // first.
            iv_move_right_image.setVisibility(View.VISIBLE);
            // Example: from index 1 the index becomes 0, the first photo loads and the left arrow
            // is hidden.
            image_position--;
            if (image_position >= 0) {
                Glide.with(mContect)
                        .load(Share.shareGalleryModel.getAry_photos().get(image_position).getImage_path())
                        .into(iv_category_image);

                if (image_position == 0) {
                    iv_move_left_image.setVisibility(View.GONE);
                }
            }
        } else if (v == iv_move_right_image) {
            // After a step right there is always a photo to the left, so the left arrow is shown
            // first.
            iv_move_left_image.setVisibility(View.VISIBLE);
            image_position++;
            if (image_position <= Share.shareGalleryModel.getAry_photos().size()) {
                Glide.with(mContect)
                        .load(Share.shareGalleryModel.getAry_photos().get(image_position).getImage_path())
                        .into(iv_category_image);

                // Example: with 3 photos and index 1, the index becomes 2, and 2 + 1 == 3 hides
                // the right arrow.
                if (image_position + 1 == Share.shareGalleryModel.getAry_photos().size()) {
                    iv_move_right_image.setVisibility(View.GONE);
                }
            }
        } else if (v == txt_add_add_new_photo_gallery) {
            // Dealers and dealer sub-users swap content in ch_flMainContainer, architect users in
            // R.id.output; any other user type gets no response to the tap.
            if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                // The "new_category" value under "category" marks the add path; the edit branches
                // below pass "edit_category".
                args.putString("category", "new_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ch_flMainContainer, addNewProductFragment);
                // Because of the back stack entry, Back returns here; the fragment's view is
                // rebuilt and onResume reloads the entry.
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("architect_user")) {
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                args.putString("category", "new_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.output, addNewProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else if (v == tv_name_category) {
            if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                // Both user-type branches clear these shared lists in Share before the editor
                // opens.
                Share.array_confirm_category.clear();
                Share.array_assign_sub_user.clear();
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                args.putString("category", "edit_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ch_flMainContainer, addNewProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (AppSetting.getString(mContect, "user_type", "").equalsIgnoreCase("architect_user")) {
                Share.array_confirm_category.clear();
                Share.array_assign_sub_user.clear();
                AddNewProductFragment addNewProductFragment = new AddNewProductFragment();
                Bundle args = new Bundle();
                args.putString("category", "edit_category");
                addNewProductFragment.setArguments(args);
                getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.output, addNewProductFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

    /**
     * Posts a form with the auth token, action photo_gallery_list, paging values and the current
     * entry's id, and shows a progress dialog that every callback dismisses.
     */
    private void loadGalleryDataSet() {
        isLoading = true;
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        list.add(new NameValuePair("action", "photo_gallery_list"));
        list.add(new NameValuePair("start_index", pageIndex));
        list.add(new NameValuePair("page_size", MAX_ITEM));
        // The id comes from Share.shareGalleryModel, so that model must already be set when this
        // fragment resumes.
        list.add(new NameValuePair("id", Share.shareGalleryModel.getId()));

        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        // REQUEST_CODE_GALLERYLIST travels with the call so onSuccessComplete can tell this reply
        // apart from others.
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, list, WsRequestCode.REQUEST_CODE_GALLERYLIST, new ResponseHandler(this));
        httpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object callBackVoObj, int reqCode) {
        CommonUtil.dismissProgressDialog();
        if (reqCode == WsRequestCode.REQUEST_CODE_GALLERYLIST) {
            isLoading = false;
            GalleryModel galleryModel = (GalleryModel) callBackVoObj;
            // Only the first item of data is kept, and it overwrites the shared model, so the next
            // request and other screens read the refreshed entry.
            Share.shareGalleryModel = galleryModel.getData().get(0);

            setValue();
        }
    }

    /**
     * Redraws everything from Share.shareGalleryModel; the photo and arrows are touched only when
     * the entry has at least one photo.
     */
    private void setValue() {
        txt_header.setText(Share.shareGalleryModel.getCategory_name());

        if (!Share.shareGalleryModel.getAry_photos().isEmpty()) {
            // Keeps the index inside the reloaded list, for example index 4 with 3 photos becomes
            // 2.
            image_position = Math.min(image_position, Share.shareGalleryModel.getAry_photos().size() - 1);
            Glide.with(mContect)
                    .load(Share.shareGalleryModel.getAry_photos().get(image_position).getImage_path())
                    .into(iv_category_image);

            // With a single photo both arrows become invisible, since index 0 is both the first
            // and the last.
            if (image_position <= 0) {
                iv_move_left_image.setVisibility(View.INVISIBLE);
            } else {
                iv_move_left_image.setVisibility(View.VISIBLE);
            }
            if (image_position >= Share.shareGalleryModel.getAry_photos().size() - 1) {
                iv_move_right_image.setVisibility(View.INVISIBLE);
            } else {
                iv_move_right_image.setVisibility(View.VISIBLE);
            }

        }

        // The category name is shown in the header, this label and tv_category alike.
        tv_name_category.setText("Name : " + Share.shareGalleryModel.getCategory_name());
        tv_architect_name_category.setText("Architect Name : " + Share.shareGalleryModel.getArchitect_name());
        tv_product_used_category.setText("Product Used : " + Share.shareGalleryModel.getProduct_used());
        tv_date_category.setText("Date : " + Share.shareGalleryModel.getCreated_at());
        tv_site_name_category.setText("Site Name : " + Share.shareGalleryModel.getProject_name());
        tv_category.setText("Category : " + Share.shareGalleryModel.getCategory_name());
        tv_city_category.setText("City : " + Share.shareGalleryModel.getProject_city());
    }

    @Override
    public void onFailComplete(Object callBackVoObj, int reqCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) callBackVoObj;
        // The toast is shown only when Util.isAuthenticationError returns false for the status
        // code.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String errorMsg;
            // The error text is preferred; when it is empty the general message is shown instead.
            if (baseVo.getError().length() > 0) {
                errorMsg = baseVo.getError();
            } else {
                errorMsg = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object callBackVoObj) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) callBackVoObj;
        // Transport or parsing failures carry their text in the custom exception rather than in
        // error or message.
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging and loading flags are reset so each resume requests the first page again.
        pageIndex = 0;
        isLoading = true;
        moreItemLoad = true;
        loadGalleryDataSet();
    }
}
