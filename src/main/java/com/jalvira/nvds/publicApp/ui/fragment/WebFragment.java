/*
 * Shows the page whose address arrives as the "webLink" argument, in a WebView built in code with
 * JavaScript turned on and a progress dialog shown while it loads. When a finished page's URL
 * contains "applogin", it opens LoginActivity with isFrom3D set and finishes the host activity.
 */
package com.jalvira.nvds.publicApp.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

public class WebFragment extends Fragment {

    private String webLink = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        WebView wv = new WebView(getContext());
        wv.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logs each started URL; the dialog shown before loadUrl stays up until
                // onPageFinished.
                Log.e("url1",url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("url",url);


                // Checked before the dialog is dismissed; a match also finishes the host activity,
                // so the login screen takes its place.
                if (url.contains("applogin")){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFrom3D",true);
                    startActivity(intent);
                    getActivity().finish();
                }

                DialogUtil.dismissProgressDialog();
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        // An empty link loads nothing and shows no dialog.
        if (!webLink.equals("")) {
            // load url
            DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
            wv.loadUrl(webLink);
        }
        return wv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so webLink is set before the load check; without
        // arguments it stays empty.
        Bundle bundle=getArguments();
        if(bundle!=null){
            webLink = bundle.getString("webLink","");
        }
    }
}
