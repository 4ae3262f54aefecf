/*
 * Checks three text fields, posts them as form pairs through FormHttpCaller, and reacts in the
 * three OnCompleteListener callbacks via the ResponseHandler built around this fragment. The
 * submit listener decides whether any request is sent. addPromotionalRequest then shows a progress
 * dialog, and each callback dismisses it first. Only success leaves the screen. Failure and error
 * only show a toast, so the form stays filled for another attempt.
 */
package com.jalvira.nvds.promotion_request;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for a new promotional material request: material, quantity and description, sent as
 * "add_promotional_material_request". On success the screen closes, and the list behind it reloads
 * from its first page in onResume.
 */
public class Add_promotional_request extends Fragment implements OnCompleteListener {
    /**
     * The reply is a plain envelope; AsycResponseParcer decodes this code as a BaseVo (no code of
     * its own exists for this call, and only this screen listens for it).
     */
    private static final int REQUEST_CODE_ADD_PROMOTIONAL_REQUEST = 115;

    /**
     * Kept after inflation so that initview and initlistner can look up children.
     */
    public View view;
    private EditText edt_material_name, edt_qty, edt_discription;
    private TextView txt_submit, txt_cancle, txt_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_promotional_request, container, false);
        // Must run before initlistner, which uses the fields it sets.
        initview();
        initlistner();
        return view;
    }

    private void initview() {
        txt_header = view.findViewById(R.id.txt_header);
        txt_cancle = view.findViewById(R.id.txt_cancle);
        txt_submit = view.findViewById(R.id.txt_submit);
        edt_material_name = view.findViewById(R.id.edt_material_name);
        edt_qty = view.findViewById(R.id.edt_qty);
        edt_discription = view.findViewById(R.id.edt_discription);
    }

    private void initlistner() {
        txt_header.setText("Add Promotional Material Request");
        view.findViewById(R.id.imgBack).setOnClickListener(v -> requireFragmentManager().popBackStack());
        txt_cancle.setOnClickListener(v -> requireFragmentManager().popBackStack());
        txt_submit.setOnClickListener(v -> {
            CommonUtil.hideKeyboard(requireContext(), txt_submit);
            // Trimmed once here; the same trimmed text is both checked and sent.
            String qty = edt_qty.getText().toString().trim();
            // Checked in this order, stopping at the first empty field.
            if (edt_material_name.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Add Material Name", Toast.LENGTH_SHORT).show();
            } else if (qty.isEmpty() || qty.equals("0")) {
                Toast.makeText(getActivity(), "Add Quantity", Toast.LENGTH_SHORT).show();
            } else if (edt_discription.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Add Discription", Toast.LENGTH_SHORT).show();
            } else {
                // Only reached when all three checks pass.
                addPromotionalRequest(qty);
            }
        });
    }

    private void addPromotionalRequest(String qty) {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "add_promotional_material_request"));
        // The dealer id is the stored "user_id", or empty when none is stored.
        nameValuePairList.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));
        nameValuePairList.add(new NameValuePair("material_name", edt_material_name.getText().toString().trim()));
        nameValuePairList.add(new NameValuePair("quantity", qty));
        nameValuePairList.add(new NameValuePair("description", edt_discription.getText().toString().trim()));
        // Each of the three callbacks dismisses this dialog.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList,
                REQUEST_CODE_ADD_PROMOTIONAL_REQUEST, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object object, int requestCode) {
        CommonUtil.dismissProgressDialog();
        // isAdded skips the toast and back-stack pop once the fragment is no longer attached. The
        // dialog is dismissed before this check either way.
        if (requestCode == REQUEST_CODE_ADD_PROMOTIONAL_REQUEST && isAdded()) {
            Toast.makeText(getActivity(), ((BaseVo) object).getMessage(), Toast.LENGTH_SHORT).show();
            requireFragmentManager().popBackStack();
        }
    }

    @Override
    public void onFailComplete(Object object, int requestCode) {
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        // A non-empty error text wins over the message, as on the list screen.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String msg;
            // For example, error "" with message "Invalid" shows "Invalid".
            if (baseVo.getError().length() > 0) {
                msg = baseVo.getError();
            } else {
                msg = baseVo.getMessage();
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object object) {
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        // The toast shows the message of the exception that the BaseVo carries.
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
