/*
 * Lets the user draw or erase over the bitmap handed in through Share.edit_image, then returns the
 * result to DetailSpecificationActivity through that same static field. The pencil, eraser and
 * clear buttons reconfigure the DrawingView, while save and the back dialog capture fl_view's
 * drawing cache. The save button and both answers of the back dialog set Share.select_edit_page to
 * true, and that makes the calling screen show Share.edit_image when it resumes.
 */
package com.jalvira.nvds.architect_login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;

public class EditImageActivity extends AppCompatActivity {

    private DrawingView drawingView;
    private TextView txt_header;
    private ImageView img_product_image;
    private FrameLayout fl_view;
    private Bitmap bitmap;
    private int posi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_image);

        // Index into Share.architect_image_detail, used only for the header's product name; a
        // missing extra reads as 0.
        posi= getIntent().getExtras().getInt("position");
        initview();
        initviewlistner();

    }

    private void initview() {

        txt_header=findViewById(R.id.txt_header);
        drawingView=findViewById(R.id.drawingView);
        img_product_image=findViewById(R.id.img_product_image);
        img_product_image.setDrawingCacheEnabled(true);
        img_product_image.buildDrawingCache(true);
        // Share.edit_image must be set before this activity starts, since it is the only source of
        // the image shown here.
        img_product_image.setImageBitmap(Share.edit_image);
        fl_view=findViewById(R.id.fl_view);
        // The frame's drawing cache lets save capture everything drawn inside fl_view as one
        // bitmap.
        fl_view.setDrawingCacheEnabled(true);

    }

    private void initviewlistner() {
        // Starts with setErase(false); the eraser button switches it to true.
        drawingView.setErase(false);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this);
                builder.setTitle("Do you want to save this change?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Yes captures fl_view as it is shown, while No keeps the bitmap that came
                        // in; both set select_edit_page so the caller shows Share.edit_image.
                        bitmap=Bitmap.createBitmap(fl_view.getDrawingCache());
                        Share.edit_image=bitmap;
                        Share.select_edit_page=true;
                        finish();
                        dialog.dismiss();

                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Share.select_edit_page=true;
                        finish();
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        txt_header.setText(Share.architect_image_detail.get(posi).getProductname());


        findViewById(R.id.img_pencil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.setErase(false);
                // The pencil resets both the current and the last brush size to 5, which undoes
                // the eraser's size of 15.
                drawingView.setBrushSize(5);
                drawingView.setLastBrushSize(5);
            }
        });

        findViewById(R.id.img_eraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.setErase(true);
                // Only the current size becomes 15; the last brush size keeps its earlier value.
                drawingView.setBrushSize(15);
            }
        });

        findViewById(R.id.img_clearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.startNew();

            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Performs the same capture as the back dialog's Yes, without asking first.
                bitmap=Bitmap.createBitmap(fl_view.getDrawingCache());
                Share.edit_image=bitmap;

                Share.select_edit_page=true;
                finish();
            }
        });


    }
}
