/*
 * Shows a product-request dashboard: one counter per order status, each of which opens
 * Product_data_detail filtered by that status when tapped, plus an add button that opens
 * Add_product_request_fragment. onCreateView inflates the layout, binds the views through initview
 * and posts the "product_request_dashboard" form request through FormHttpCaller. ResponseHandler
 * reports back through the OnCompleteListener methods, and onSuccessComplete passes the status
 * rows to setdata. onResume repeats the binding and the request, so the counts reload each time
 * the fragment comes back, and it also refreshes the cart badge from stored settings.
 */
package com.jalvira.nvds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.product_request.Add_product_request_fragment;
import com.jalvira.nvds.product_request.Product_data_detail;
import com.jalvira.nvds.product_request.model.product_request_main_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Product_request extends Fragment implements OnCompleteListener {

    /**
     * Kept so that initview can look up child views after onCreateView. onViewCreated's parameter
     * shadows this field, but both refer to the same inflated view.
     */
    public View view;
    private ImageView img_sidemenu;
    private TextView txt_pending_new, txt_inprocess_assign, txt_inprocess_shared_photos, txt_inprocess_rate_given, txt_order_confirmed,
            txt_product_dispetched, txt_product_delivered, txt_rejected;
    /**
     * Bound in onViewCreated, which runs after onCreateView and before onResume, so updateCartView
     * in onResume always finds it set.
     */
    private TextView tv_cart_count;
    private ImageView img_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_request_main, container, false);
        // initview needs the view field assigned first. Both calls run before onViewCreated, so
        // nothing they do may touch tv_cart_count.
        initview();
        oncreate_method();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_cart).setOnClickListener(view1 -> {
            startActivity(new Intent(requireContext(), CartListActivity.class));
        });
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartView();
        // Rebinding on every resume re-reads the sub-user right, so a changed stored right shows
        // up here, and it reattaches the listeners. oncreate_method then requests fresh counts
        // with a new progress dialog.
        initview();
        oncreate_method();
    }

    private void updateCartView() {
        // Only the exact string "0", which is also the default when nothing is stored, hides the
        // badge; any other value is shown as it is.
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    private void initview() {
        txt_pending_new = view.findViewById(R.id.txt_pending_new);
        txt_inprocess_assign = view.findViewById(R.id.txt_inprocess_assign);
        txt_inprocess_shared_photos = view.findViewById(R.id.txt_inprocess_shared_photos);
        txt_inprocess_rate_given = view.findViewById(R.id.txt_inprocess_rate_given);
        txt_order_confirmed = view.findViewById(R.id.txt_order_confirmed);
        txt_product_dispetched = view.findViewById(R.id.txt_product_dispetched);
        txt_product_delivered = view.findViewById(R.id.txt_product_delivered);
        txt_rejected = view.findViewById(R.id.txt_rejected);

        //sidemenu....

        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        // Opens HomeActivity's static drawer whatever the user type, so that drawer must be
        // non-null when the button is tapped.
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        img_add = view.findViewById(R.id.img_add);

        // sub users see the add button only when right "203" is granted
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            // The rights are stored as a JSON object string under "hashmap_subuser_right" and
            // parsed with Gson into key-to-value entries. The loop looks for key "203": a value of
            // "0" hides the add button and any other value shows it. Gson turns JSON strings into
            // String, so only a quoted "0" matches. When the key is absent, or for any other user
            // type, the layout's own visibility stays.
            String HashMap_data = AppSetting.getString(getActivity(), "hashmap_subuser_right", "");
            Gson gson = new Gson();
            HashMap<String, Object> map = gson.fromJson(HashMap_data, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            Set<Map.Entry<String, Object>> entries = map.entrySet();

            for (Map.Entry<String, Object> entry : entries) {
                if (entry.getKey().equals("203")) {
                    if (entry.getValue().equals("0")) {
                        img_add.setVisibility(View.GONE);
                    } else {
                        img_add.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes an Add_product_request_fragment with an empty argument bundle into
                // R.id.ch_flMainContainer through the activity's support fragment manager. It goes
                // on the back stack, so Back returns to the dashboard.
                Add_product_request_fragment add_product_request_fragment = new Add_product_request_fragment();
                Bundle bundle = new Bundle();
                add_product_request_fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.ch_flMainContainer, add_product_request_fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    //......... call product request main data model .....

    private void oncreate_method() {
        // The form carries the stored auth_token (empty when unset) and the action name. It is
        // posted to WsUrl.Base_URL tagged with REQUEST_CODE_PRODUCT_REQUEST so that
        // onSuccessComplete can tell this reply apart.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairs.add(new NameValuePair("action", "product_request_dashboard"));

        // The dialog opened here is dismissed in each of onSuccessComplete, onFailComplete and
        // onError.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs,
                WsRequestCode.REQUEST_CODE_PRODUCT_REQUEST, new ResponseHandler(this));
        formHttpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object result, int taskcode) {

        //product_request
        if (taskcode == WsRequestCode.REQUEST_CODE_PRODUCT_REQUEST) {
            // The cast relies on ResponseHandler having parsed this task code's reply into
            // product_request_main_model. Other task codes skip straight to dismissing the dialog.
            product_request_main_model data_model = (product_request_main_model) result;
            setdata(data_model.getData().getProduct_request());
        }

        // Runs after setdata whatever the task code, so the dialog closes even for a reply this
        // fragment does not handle.
        CommonUtil.dismissProgressDialog();
    }

    private void setdata(final List<product_request_main_model.DataVo.product_request> data) {

        // Walks the status rows. Each known status code fills one counter with its total and makes
        // that counter open Product_data_detail with the same code under "status" and a header
        // title. The codes map as: 71 pending new, 44 assigned, 72 shared photo, 73 rate given, 74
        // confirmed, 75 dispatched, 76 delivered, 43 rejected. Unknown codes are skipped. A status
        // missing from the reply leaves its counter's text and listener as they were, a repeated
        // code lets the last row win, and an empty list changes nothing.
        for (int i = 0; i < data.size(); i++) {
            //pending New
            if (data.get(i).getOrder_status().equals("71")) {

                // Prefixing "" makes a String, so the CharSequence overload of setText is used
                // rather than the int resource-id overload.
                txt_pending_new.setText("" + data.get(i).getTotalrecord());
                txt_pending_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "71");
                        bundle.putString("header", "Pending ( New )");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Each detail screen replaces the dashboard in ch_flMainContainer and goes
                        // on the back stack. Back rebuilds this fragment's view and onResume runs
                        // again, which reloads the counts.
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });
            }
            //inProcess Assign
            else if (data.get(i).getOrder_status().equals("44")) {
                // Status "44" fills the assigned counter; its detail opens with header "In Process
                // (Assigned Groups)".
                txt_inprocess_assign.setText("" + data.get(i).getTotalrecord());
                txt_inprocess_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "44");
                        bundle.putString("header", "In Process (Assigned Groups)");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });
            }
            //InProcess Shared photos
            else if (data.get(i).getOrder_status().equals("72")) {

                // Status "72" fills the shared-photo counter and opens the detail with the same
                // code.
                txt_inprocess_shared_photos.setText("" + data.get(i).getTotalrecord());
                txt_inprocess_shared_photos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "72");
                        bundle.putString("header", "In Process (Shared Photo)");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });
            }
            //Inprocess Rate given
            else if (data.get(i).getOrder_status().equals("73")) {

                txt_inprocess_rate_given.setText("" + data.get(i).getTotalrecord());
                txt_inprocess_rate_given.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "73");
                        bundle.putString("header", "In Process (Rate Given)");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });

            }
            //Order Confirmed
            else if (data.get(i).getOrder_status().equals("74")) {

                // Example: a row with status "74" and total 5 sets this counter to "5", and
                // tapping it opens the detail headed "Order Confirm" with status "74".
                txt_order_confirmed.setText("" + data.get(i).getTotalrecord());
                txt_order_confirmed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "74");
                        bundle.putString("header", "Order Confirm");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });

            }
            //Product Disptched
            else if (data.get(i).getOrder_status().equals("75")) {

                // Status "75" fills the dispatched counter; the header string is passed exactly as
                // written here.
                txt_product_dispetched.setText("" + data.get(i).getTotalrecord());
                txt_product_dispetched.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "75");
                        bundle.putString("header", "Product Dispetched");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });

            }
            //Product Delivered
            else if (data.get(i).getOrder_status().equals("76")) {

                txt_product_delivered.setText("" + data.get(i).getTotalrecord());
                txt_product_delivered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "76");
                        bundle.putString("header", "Product Delivered");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });

            }
            //Rejected
            else if (data.get(i).getOrder_status().equals("43")) {

                // Status "43" fills the rejected counter. Like every branch, the listener uses
                // fixed literals for the code and header, not the loop row.
                txt_rejected.setText("" + data.get(i).getTotalrecord());
                txt_rejected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Product_data_detail product_data_detail = new Product_data_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "43");
                        bundle.putString("header", "Rejected");
                        product_data_detail.setArguments(bundle);
                        getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ch_flMainContainer, product_data_detail);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                });

            }
        }
    }

    @Override
    public void onFailComplete(Object result, int taskcode) {

        CommonUtil.dismissProgressDialog();

        // The result is cast to BaseVo. When Util.isAuthenticationError returns false for its
        // status code, the error text is toasted if it is non-empty, and the message field
        // otherwise. When it returns true, nothing more is shown here.
        BaseVo baseVo = (BaseVo) result;
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String errorMsg = (baseVo.getError().length() > 0) ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object result) {

        CommonUtil.dismissProgressDialog();
        // onError toasts the message of the exception carried in the BaseVo's custom exception,
        // after the progress dialog has closed.
        BaseVo baseVo = (BaseVo) result;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
