/*
 * Shows a dealer's inquiry dashboard: one count per order status, and tapping a count opens a
 * detail list filtered by that status. On every resume it refreshes the cart badge from the stored
 * count, sets the six counters to "0", shows or hides the add button for sub users according to
 * right "201", and then posts an "orderdashboard" request built from the stored auth token, user
 * type and user id. A progress dialog stays up until one of the three callbacks dismisses it. On
 * success each returned status code is matched to its counter, which gets the total and a click
 * handler that swaps the main container to Inquiry_Dealer_data_detail with that status and a
 * header. On failure or error a toast shows the server or exception message.
 */
package com.jalvira.nvds.dealer_inquiry;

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
import com.jalvira.nvds.dealer_inquiry.model.Inquiri_main_vo;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.user_inquiry.Inquiry_Dealer_data_detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dealer_Inquiry_main extends Fragment implements OnCompleteListener {
    public View view;
    private ImageView img_sidemenu,img_add;
    private TextView txt_header,txt_dealer_pending,txt_dealer_cancel,txt_dealer_specific,txt_dealer_inprocess,txt_dealer_deleverd,txt_dealer_rejected,txt_dealer_sample_given,txt_dealer_conform,txt_dealer_order_placed,txt_back;
    private TextView tv_cart_count;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inquiry_dealer_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view with id img_cart opens CartListActivity.
        View btnBack = view.findViewById(R.id.img_cart);
        btnBack.setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
    }

    /**
     * The order matters: initview sets the counters to "0" before the request goes out, so any
     * status missing from the response still shows "0" when the response arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCartView();
        initview();
        oncreate_method();
    }

    /**
     * Only the exact string "0" hides the badge. Any other stored value is shown as it is.
     */
    private void updateCartView() {
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    /**
     * REQUEST_CODE_INQUIRY is the code that onSuccessComplete checks before it parses the
     * response. The progress dialog shown here is dismissed in onSuccessComplete, onFailComplete
     * and onError.
     */
    private void oncreate_method() {

        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        param.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        param.add(new NameValuePair("action", "orderdashboard"));
        param.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller httpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, param, WsRequestCode.REQUEST_CODE_INQUIRY, new ResponseHandler(Dealer_Inquiry_main.this));
        httpCaller.execute();
    }

    /**
     * For users other than dealer_sub_user, the add button keeps the visibility set in the layout.
     * For a sub user whose map has no "201" key, the button's visibility is also left unchanged.
     */
    private void initview() {
        img_add=(ImageView) view.findViewById(R.id.img_add);
        // sub users see the add button only when right "201" is not disabled
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            HashMap<String , Object> map = new HashMap<>();
            String hashstr = AppSetting.getString(getActivity(),"hashmap_subuser_right","");
            map = gson.fromJson(hashstr,new TypeToken<HashMap<String, Object>>(){}.getType());
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if(entry.getKey().equals("201")) {
                    if (entry.getValue().equals("0")) {
                        img_add.setVisibility(View.GONE);
                    } else {
                        img_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Opens Inquiry_add with an empty argument bundle. The transaction is added to the back
        // stack, so Back returns to this dashboard, and onResume then reloads the counts.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Inquiry_add fragment2 = new Inquiry_add();
                Bundle args2 = new Bundle();
                fragment2.setArguments(args2);
                FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.ch_flMainContainer, fragment2);
                transaction2.addToBackStack(null);
                transaction2.commit();
            }
        });
        img_sidemenu=(ImageView) view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the static drawer layout held by HomeActivity.
                HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        txt_header=(TextView) view.findViewById(R.id.txt_header);
        txt_header.setText("Inquiries");

        txt_dealer_pending =(TextView) view.findViewById(R.id.txt_dealer_pending);
        txt_dealer_cancel=(TextView) view.findViewById(R.id.txt_dealer_cancel);
        txt_dealer_inprocess=(TextView) view.findViewById(R.id.txt_dealer_inprocess);
        txt_dealer_specific=(TextView) view.findViewById(R.id.txt_dealer_specific);
        txt_dealer_sample_given=(TextView) view.findViewById(R.id.txt_dealer_sample_given);
        txt_dealer_order_placed=(TextView) view.findViewById(R.id.txt_dealer_order_placed);

        txt_dealer_pending.setText("0");
        txt_dealer_cancel.setText("0");
        txt_dealer_inprocess.setText("0");

        txt_dealer_specific.setText("0");
        txt_dealer_sample_given.setText("0");
        txt_dealer_order_placed.setText("0");

    }

    /**
     * Only the inquiry request code is parsed, but the dialog is dismissed for any code.
     */
    @Override
    public void onSuccessComplete(Object response, int requestCode) {

        if (requestCode == WsRequestCode.REQUEST_CODE_INQUIRY) {
            Inquiri_main_vo inquiri_main_vo = (Inquiri_main_vo) response;
            setdata(inquiri_main_vo.getData().getDataDealer());
        }

        CommonUtil.dismissProgressDialog();
    }

    /**
     * Each entry is matched on order_status against six codes: 60 Pending, 61 In Process, 68
     * Sample Given, 69 Specified Project, 64 Cancel and 70 Order Placed. Other codes are skipped,
     * and a repeated code overwrites the earlier count. For example, an entry with status "61" and
     * a total of 5 shows "5" on the in-process counter, and tapping it opens the detail screen
     * with status "61" and header "In Process".
     */
    private void setdata(List<Inquiri_main_vo.Dealervo> dataDealer) {

        for (int i=0;i<dataDealer.size();i++){

            if(dataDealer.get(i).getOrder_status().equals("60")){
                txt_dealer_pending.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail fragment reads the status and header from its arguments.
                        // Replacing the main container with the back stack enabled lets Back
                        // return here.
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","60");
                        args2.putString("header","Pending");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 =requireActivity(). getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }else if(dataDealer.get(i).getOrder_status().equals("61"))
            {
                txt_dealer_inprocess.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_inprocess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","61");
                        args2.putString("header","In Process");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }else if(dataDealer.get(i).getOrder_status().equals("68")){
                txt_dealer_sample_given.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_sample_given.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","68");
                        args2.putString("header","Sample Given");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }else if(dataDealer.get(i).getOrder_status().equals("69")){
                txt_dealer_specific.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_specific.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","69");
                        args2.putString("header","Specified Project");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }else if(dataDealer.get(i).getOrder_status().equals("64")){
                txt_dealer_cancel.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","64");
                        args2.putString("header","Cancel");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }else if(dataDealer.get(i).getOrder_status().equals("70")){
                txt_dealer_order_placed.setText(""+dataDealer.get(i).getToralrecord());
                txt_dealer_order_placed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Inquiry_Dealer_data_detail fragment2 = new Inquiry_Dealer_data_detail();
                        Bundle args2 = new Bundle();
                        args2.putString("status","70");
                        args2.putString("header","Order Placed");
                        fragment2.setArguments(args2);
                        FragmentTransaction transaction2 = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction2.replace(R.id.ch_flMainContainer, fragment2);
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                    }
                });
            }
        }
    }

    /**
     * When Util.isAuthenticationError reports false, a toast shows the error text, or shows the
     * message when the error text is empty.
     */
    @Override
    public void onFailComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) response;
        boolean isAuthenticationError = Util.isAuthenticationError(getActivity(), baseVo.getStatus_code());
        if (!isAuthenticationError) {
            String message = "";
            if (baseVo.getError().length() > 0) {
                message = baseVo.getError();
            } else {
                message = baseVo.getMessage();
            }
            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toast shows the message of the exception carried in the response.
     */
    @Override
    public void onError(Object response) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) response;
        Toast.makeText(getActivity(),baseVo.getCustomException().getMessage(),Toast.LENGTH_SHORT).show();
    }
}
