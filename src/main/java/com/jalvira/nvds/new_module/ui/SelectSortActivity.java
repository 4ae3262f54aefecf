/*
 * Shows the sort screen; the back icon and Cancel both leave through onBackPressed without setting
 * a result, so the caller receives a cancelled result.
 */
package com.jalvira.nvds.new_module.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvira.nvds.R;

public class SelectSortActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    private AppCompatActivity activity;

    public SelectSortActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sort);
        initView();
    }

    private void initView() {

        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.tv_cancel).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.tv_apply).setOnClickListener(view -> {

        });

    }
}
