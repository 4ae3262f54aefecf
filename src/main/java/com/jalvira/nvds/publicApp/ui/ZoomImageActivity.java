/*
 * Shows one image full screen in a pan-and-zoom view. onCreate reads the imgPath extra and
 * initView fetches it through Glide as a file. The file's URI is then handed to
 * SubsamplingScaleImageView. The back icon runs the normal back behaviour.
 */
package com.jalvira.nvds.publicApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;

import java.io.File;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {

    private SubsamplingScaleImageView scaleImageView;
    private String imgPath;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        Intent intent = getIntent();
        // If reading the extra throws, imgPath stays null and the view setup still runs.
        try {
            imgPath = intent.getStringExtra("imgPath");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();

    }

    private void initView() {

        findViewById(R.id.imgBack).setOnClickListener(this);
        scaleImageView = findViewById(R.id.scaleImageView);

        // asFile makes Glide deliver a local file rather than a decoded bitmap. The scale view
        // does its own decoding from that file's URI.
        GlideApp.with(activity)
                .asFile()
                .load(imgPath)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        scaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
