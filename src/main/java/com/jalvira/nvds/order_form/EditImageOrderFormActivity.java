/*
 * Lets the user draw on or erase over a product image held in Share.edit_image, then saves the
 * framed result and uploads it to the server. initView sizes the frame to the image's aspect ratio
 * and loads the image, and initListener wires the pencil, eraser, clear and save controls to the
 * DrawingView. Saving snapshots the frame into a bitmap, stores it back in Share and hands it to
 * HttpAsyncTask_EditImage. That task JPEG-encodes and Base64-encodes the bitmap, posts it as JSON
 * with the inquiry id from the intent, and shows the server's message in a dialog.
 */
package com.jalvira.nvds.order_form;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.DrawingView;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsUrl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class EditImageOrderFormActivity extends AppCompatActivity {
    private static final String TAG = "EditImageOrderFormActiv";

    DrawingView drawingView;
    /**
     * Kept as a field so the lambdas and the inner task can use the activity as a Context.
     */
    private AppCompatActivity activity = EditImageOrderFormActivity.this;
    FrameLayout fl_view;

    ImageView img_product_image;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_image);
        initView();
        initListener();
    }

    private void initView() {
        TextView txt_header = findViewById(R.id.txt_header);
        // Requires the launching intent to carry extras with a "name" entry for the header.
        txt_header.setText(getIntent().getExtras().getString("name"));
        fl_view = findViewById(R.id.fl_view);
        img_product_image = findViewById(R.id.img_product_image);
        drawingView = findViewById(R.id.drawingView);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fl_view.getLayoutParams();
        int width = Share.edit_image.getWidth();
        // Height over width of the source image; e.g. an 800x600 image gives v = 0.75.
        float v = 1.0f * Share.edit_image.getHeight() / width;
        // Sets the frame's width:height ratio to the image's, e.g. "1:0.75", so the drawing area
        // has the image's proportions.
        params.dimensionRatio = "1:" + v;
        fl_view.setLayoutParams(params);
        GlideApp.with(activity).load(Share.edit_image).into(img_product_image);
        // Starts in pencil mode with the same 5px brush that the pencil button sets.
        drawingView.setErase(false);
        drawingView.setBrushSize(5f);
        drawingView.setLastBrushSize(5f);
    }

    private void initListener() {

        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.img_pencil).setOnClickListener(v -> {
            drawingView.setErase(false);
            drawingView.setBrushSize(5f);
            drawingView.setLastBrushSize(5f);
        });

        // Eraser mode uses a wider 15px brush; the last brush size stays at the pencil's 5px.
        findViewById(R.id.img_eraser).setOnClickListener(v -> {
            drawingView.setErase(true);
            drawingView.setBrushSize(15f);
        });

        findViewById(R.id.img_clearAll).setOnClickListener(v -> {
            drawingView.startNew();
        });

        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Turning on the drawing cache lets the frame's current rendering be read as a bitmap.
            fl_view.setDrawingCacheEnabled(true);
            // Copies the cache into a separate bitmap, so later changes to the view don't alter
            // the saved image.
            bitmap = Bitmap.createBitmap(fl_view.getDrawingCache());
            // Share is updated before the upload starts, so it holds the edited image and the flag
            // is set whatever the server answers.
            Share.edit_image = bitmap;
            Share.select_edit_page = true;
            new HttpAsyncTask_EditImage().execute(bitmap);
        });
    }

    // Logs the string in chunks of 2000 characters.
    public void logD(String tag, String str)
    {
        int STR_LENGTH = str.length();
        int maxLogSize = 2000;
        // Logs one 2000-character slice per pass; e.g. a 4500-character string is logged as
        // 0–2000, 2000–4000 and 4000–4500.
        for(int i = 0 ; i * maxLogSize <= STR_LENGTH; i++)
        {
            int start = i * maxLogSize;
            int end = (i+1) * maxLogSize;
            end = end > STR_LENGTH ? STR_LENGTH : end;
            Log.d(tag, str.substring(start, end));
        }
    }

    /**
     * Uploads one edited bitmap and reports the outcome. error carries the text shown as the
     * dialog title: the server message on success, its error field otherwise, or the exception
     * text.
     */
    private class HttpAsyncTask_EditImage extends AsyncTask<Bitmap, Void, String> {
        String error;
        String img_str;
        Boolean get_response = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        protected String doInBackground(Bitmap... bitmaps) {

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WsUrl.Base_URL);

                // Only the first bitmap passed to execute is uploaded.
                Bitmap bmp = Bitmap.createBitmap(bitmaps[0]);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG as close to the on-screen image as the format allows.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageData = stream.toByteArray();
                // Flag 0 is Base64.DEFAULT, which wraps the output into lines.
                img_str = Base64.encodeToString(imageData, 0);
                logD(TAG, "doInBackground: "+img_str);


                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "editing_inquiry_image");
                jsonObject.accumulate("inquiry_id", getIntent().getExtras().getString("inq_id"));
                // "0" is sent as is_reset with every upload from this screen.
                jsonObject.accumulate("is_reset", "0");
                jsonObject.accumulate("image_content", img_str);
                String json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httppost.setEntity(se);


                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream;
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    Log.d(TAG, "doInBackground: ]" + result);
                    JSONObject jObj = new JSONObject(result);
                    // Only a response_code of exactly "200" counts as success; anything else reads
                    // the "error" field instead.
                    if (jObj.getString("response_code").equals("200")) {
                        get_response = true;
                        error = jObj.getString("message");
                    } else {
                        error = "" + jObj.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.toString();
            }
            // Drops the task's reference to the large Base64 string once the request is done.
            img_str=null;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On success, pressing OK closes the editor; on failure, the dialog only closes and
            // the user stays on the screen to retry.
            if (get_response){
                get_response = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(error);
                builder.setNegativeButton("OK",(dialog, which) -> finish());
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(error);
                builder.setNegativeButton("OK",null);
                builder.show();
            }
        }
    }
}
