/*
 * Shows one product image full-screen in a zoomable view and, when the caller asks for it, lets
 * the user share that image. onCreate reads the "product_image_url" extra and loads it with Glide
 * into the ZoomageView. It also attaches a swipe listener that closes the screen on a downward
 * swipe, but only while the image is at its start scale. When the "share" extra is true, a share
 * icon appears; its click writes the bitmap on screen to a PNG in the public Downloads directory
 * through getLocalBitmapUri and passes that file URI to a chooser. The cancel button is wired
 * whether or not a URL was given.
 */
package com.jalvira.nvds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.widget.OnSwipeTouchListener;
import com.jalvira.nvds.new_module.widget.ZoomageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProductImageZoomActivity extends AppCompatActivity {

    private ImageView imgShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_zoom);

        Bundle bundle = getIntent().getExtras();
        String imageUrl = bundle.getString("product_image_url");
        // A null or empty URL skips loading, swipe handling and sharing; only the cancel button
        // works then.
        if (imageUrl != null && imageUrl.length() > 0) {
            ZoomageView zoomable = (ZoomageView) findViewById(R.id.zoomable);
            Glide.with(ProductImageZoomActivity.this)
                    .load(imageUrl)
                    .into(zoomable);
            zoomable.setOnTouchListener(new OnSwipeTouchListener(ProductImageZoomActivity.this) {
                @Override
                public void onSwipeDown() {

                    // Close only when the image is not zoomed
                    if (zoomable.getCurrentScale() == zoomable.getStartScale()){
                        finish();
                    }
                    // The superclass handler still runs after finish() has been requested.
                    super.onSwipeDown();
                }

            });

            // The share icon stays hidden unless the caller passes share=true, since the default
            // here is false.
            if (getIntent().getExtras().getBoolean("share", false)) {
                imgShare = (ImageView) findViewById(R.id.Share);
                imgShare.setVisibility(View.VISIBLE);
                imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG","image string--->"+imageUrl);
                        // This reads whatever drawable the view holds now, so before Glide has set
                        // a bitmap drawable the URI comes back null and the click does nothing.
                        Uri bmpUri = getLocalBitmapUri(zoomable);
                        if (bmpUri != null) {
                            // Construct a ShareIntent with link to image
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            shareIntent.setType("image/*");
                            // Launch sharing dialog for image
                            startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }
                    }
                });
            }
        }

        findViewById(R.id.zoom_inCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // A null drawable fails instanceof too, so both it and any non-bitmap drawable return null
        // without touching storage.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each share its own file, so repeated
            // shares do not overwrite one another.
            File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // This creates the Downloads directory if it is absent; the boolean result is not
            // checked, and a failure surfaces as an IOException when the stream opens.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is only a hint that Android ignores for
            // this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // bmpUri is only set after the write and close succeed, so an IOException leaves it
            // null and the caller skips sharing.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
