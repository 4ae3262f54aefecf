/*
 * Lets the user search a dealer list and pick one dealer, then returns that choice to the caller
 * as an activity result. Every fetch goes through loadData, which sends the current searchText as
 * search_term and hands the rows of a successful reply to DealerListAdapter. searchText is changed
 * by three triggers on the search field: a keyboard submit, a tap on tv_cancel, or a tap on the
 * field's end drawable, which clears it; each trigger then reloads. Tapping a row calls
 * onItemSelect, whose dialog chooses the is_direct_order flag before the activity finishes with
 * RESULT_OK.
 */
package com.jalvira.nvds.new_module.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.adapter.DealerListAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.DealerList;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealerListActivity extends AppCompatActivity implements DealerListAdapter.onItemSelectListener {

    private final AppCompatActivity activity = this;
    private RecyclerView recyclerView;
    private EditText fdis_edtSearchProduct;

    private DealerListAdapter dealerListAdapter;
    private TextView tv_cancel;
    /**
     * The last query sent; it starts empty, so the first load sends an empty search_term, and it
     * lets a repeated keyboard submit be skipped.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_list);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fdis_edtSearchProduct = findViewById(R.id.fdis_edtSearchProduct);
        tv_cancel = findViewById(R.id.tv_cancel);
        // The adapter reports row taps through onItemSelect, passed as a method reference.
        dealerListAdapter = new DealerListAdapter(this::onItemSelect);
        recyclerView.setAdapter(dealerListAdapter);

        //action
        findViewById(R.id.img_back).setOnClickListener(view -> finish());

        fdis_edtSearchProduct.setOnEditorActionListener((v, actionId, event) -> {
            // Search, Done, or an Enter key-down all submit. Because && binds tighter than ||, the
            // null check and the two Enter checks form one clause.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String query = fdis_edtSearchProduct.getText().toString().trim();
                // A submit whose trimmed text equals the last query, ignoring case, only hides the
                // keyboard; e.g. typing " ABC " after "abc" sends no new request.
                if (searchText != null && searchText.equalsIgnoreCase(query)) {
                    CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                    return true;
                }
                CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                searchText = query;
                loadData();
                return true;
            }
            // Actions that are not a submit return false, so the field handles them as usual.
            return false;
        });

        tv_cancel.setOnClickListener(v -> {
            // Unlike the keyboard path, this always reloads, even when the text matches the last
            // query.
            searchText = fdis_edtSearchProduct.getText().toString().trim();
            CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
            loadData();
        });

        fdis_edtSearchProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; a release whose raw x
                    // lies within that drawable's width of the field's right edge counts as a tap
                    // on it.
                    if (event.getRawX() >= (fdis_edtSearchProduct.getRight() - fdis_edtSearchProduct.getCompoundDrawables()[2].getBounds().width())) {
                        fdis_edtSearchProduct.setText(null);
                        fdis_edtSearchProduct.clearFocus();
                        // Resetting searchText as well as the text makes the reload send an empty
                        // search_term.
                        searchText = "";
                        loadData();
                        CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                        return true;
                    }
                }
                // Other touches return false, so the field still takes focus and places the cursor
                // normally.
                return false;
            }
        });
        loadData();
    }

    private void loadData() {
        // The dialog opens before the request is queued and is dismissed in both callbacks.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        HashMap<String, Object> nameValuePairs = new HashMap<>();
        nameValuePairs.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        nameValuePairs.put("action", "dealerlist");
        nameValuePairs.put("user_type", AppSetting.getString(activity, "user_type", ""));
        nameValuePairs.put("type_id", AppSetting.getString(activity, "user_id", ""));
        nameValuePairs.put("search_term", searchText);
        ApiClient.getApiService().getDealerList(nameValuePairs).enqueue(new Callback<DealerList>() {
            @Override
            public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                DialogUtil.dismissProgressDialog();
                // A failed HTTP status or an empty body leaves the list as it was and shows
                // nothing; the try block stops an exception from the adapter or the dialog from
                // escaping the callback.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getSuccess()) {
                            dealerListAdapter.addData(response.body().getData());
                        } else {
                            new AlertDialog.Builder(activity).setTitle("Error").setMessage(response.body().getError()).setPositiveButton("OK", null).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<DealerList> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onItemSelect(DealerList.Datum data) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_deallist);
        // getWindow may return null, so the full-width layout and the transparent background are
        // applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside touches do not close the dialog, so it is left only through its
        // own cancel or confirm buttons.
        dialog.setCancelable(false);
        dialog.show();
        CheckBox cb_full_order_cnl = (CheckBox) dialog.findViewById(R.id.cb_full_order_cnl);
        CheckBox cb_just_this_item = (CheckBox) dialog.findViewById(R.id.cb_just_this_item);
        // The two boxes act as a pair: checking one unchecks the other, but unchecking one does
        // not check the other, so both can end up unchecked.
        cb_just_this_item.setChecked(true);
        cb_just_this_item.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cb_full_order_cnl.isChecked()) {
                cb_full_order_cnl.setChecked(false);
            }
        });
        cb_full_order_cnl.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cb_just_this_item.isChecked()) {
                cb_just_this_item.setChecked(false);
            }
        });
        dialog.findViewById(R.id.txt_user_cancle).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.txt_user_confirm).setOnClickListener(v -> {
            // Only a checked full-order box sends is_direct_order true; a checked just-this-item
            // box, or neither box, sends false. Both branches return the chosen dealer's auth
            // token, with its dealer id as type_id, and finish with RESULT_OK.
            if (cb_full_order_cnl.isChecked()) {
                Intent intent = new Intent();
                intent.putExtra("is_direct_order", true);
                intent.putExtra("auth_token", data.getAuthToken());
                intent.putExtra("type_id", data.getDealerId());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("is_direct_order", false);
                intent.putExtra("auth_token", data.getAuthToken());
                intent.putExtra("type_id", data.getDealerId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void directOrder(DealerList.Datum data) {
    }

    public void placeInquiry(DealerList.Datum data) {

    }
}
