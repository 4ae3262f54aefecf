/*
 * Shows a news-and-updates screen: the layout's toolbar becomes the activity's action bar, a
 * side-menu button opens a drawer picked by the stored user type, a cart button opens the cart
 * list, and a WebView with JavaScript enabled loads a fixed page. The cart badge is refreshed from
 * the stored "cart_count" setting on every resume. callApi fetches update banners through Retrofit
 * into updatesList, which the private adapter reads by position. UpdateHolder.onClick routes a
 * banner by its type to a web page, the natural veneers tabs or a veneer product list.
 */
package com.jalvira.nvds.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.Updates;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;
import com.jalvira.nvds.publicApp.ui.VeneerProductsActivity;
import com.jalvira.nvds.publicApp.ui.fragment.NaturalVeneersFragment;
import com.jalvira.nvds.publicApp.ui.fragment.WebFragment;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsUpdatesFragment extends Fragment {

    Toolbar toolbar;
    private final String TAG = getClass().getSimpleName();

    /**
     * Shared by callApi, which replaces its contents, and UpdateAdapter, which reads rows and the
     * item count from it.
     */
    private ArrayList<Updates.Data> updatesList = new ArrayList<>();
    private UpdateAdapter mUpdateAdapter;
    /**
     * Assigned in initView, which runs from onViewCreated before onResume calls updateCartView, so
     * the badge is set by the time it is read.
     */
    private TextView tv_cart_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_updates, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the badge matches the stored count each time
        // the fragment resumes, not only on first display.
        updateCartView();
    }


    private void initView(View view) {
        // The casts assume an AppCompatActivity host, and getSupportActionBar is read only after
        // setSupportActionBar so it returns the bar built from this toolbar.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

        view.findViewById(R.id.img_sideMenu).setOnClickListener(view1 -> {

            // Dealers and dealer sub-users open HomeActivity's drawer, public visitors
            // PublicHomeActivity's. Any other user_type, including a missing one, opens
            // ArchitectHomepageActivity's drawer. The static drawer field used must be non-null
            // when the button is tapped.
            if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer")
                    || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
            } else if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("public")) {
                PublicHomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
            } else {
                ArchitectHomepageActivity.drawer.openDrawer(GravityCompat.START);
            }
        });

        view.findViewById(R.id.img_cart).setOnClickListener(view1 -> {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the button is tapped.
            startActivity(new Intent(requireContext(), CartListActivity.class));
        });
        tv_cart_count = view.findViewById(R.id.tv_cart_count);

        //Setting up the webview
        WebView myWebView = view.findViewById(R.id.webView);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app; both overrides only pass through to super.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // loading the webview
        myWebView.loadUrl("https://www.woodpanel.example/?app=1");
    }

    private void updateCartView() {
        // The count is stored as a string that defaults to "0". Only the exact string "0" hides
        // the badge; any other value, e.g. "3", is shown verbatim.
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    /**
     * Returns at once when AppUtils reports no network, since its helper shows its own dialog.
     * Otherwise it shows a progress dialog, posts the "get_updates" action with the stored
     * token_id, and handles the reply asynchronously. Both callbacks dismiss the dialog, so every
     * outcome closes it.
     */
    private void callApi() {
        if (!AppUtils.isNetworkAvailableWithDialog(requireActivity())) {
            return;
        }
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
        Call<Updates> call = PublicApiClient.getApiService().apiGetUpdates
                (new ActionToken("get_updates", AppSetting.getString(getActivity(), "token_id", "")));

        call.enqueue(new Callback<Updates>() {
            @Override
            public void onResponse(Call<Updates> call, Response<Updates> response) {

                DialogUtil.dismissProgressDialog();
                // The list is replaced only when four checks all pass: the HTTP code is 200, a
                // body is present, its own response code equals WsStatusCode.STATUS_CODE_200, and
                // success is true. Any other reply leaves the list and the screen unchanged.
                if (response.code() == 200) {

                    if (response.body() != null) {
                        if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200) {

                            if (response.body().getSuccess()) {
                                // Clear then addAll replaces the contents wholesale, so repeated
                                // calls never duplicate banners; notifyDataSetChanged then redraws
                                // every row.
                                updatesList.clear();
                                updatesList.addAll(response.body().getData());
                                mUpdateAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Updates> call, Throwable t) {
                // Network or conversion failures are only logged, and the list keeps whatever it
                // held before.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Class UpdateAdapter
     */
    private class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.UpdateHolder> {


        @Override
        public UpdateHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_updates_item, parent, false);
            return new UpdateHolder(view);
        }

        @Override
        public void onBindViewHolder(UpdateHolder holder, int position) {

            // Each bind issues a fresh Glide load into the row's ImageView, so a recycled row
            // shows the new item's image.
            GlideApp.with(holder.imgUpdateBanner.getContext()).load(updatesList.get(position).getImagePath()).into(holder.imgUpdateBanner);

            // The else branch matters because holders are recycled: without setting GONE, a row
            // whose description is null would keep the previous item's visible text.
            if (updatesList.get(position).getBannerDescription() != null) {
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.tvDescription.setText(updatesList.get(position).getBannerDescription());
            } else {
                holder.tvDescription.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return updatesList.size();
        }

        /**
         * Class UpdateHolder
         */
        public class UpdateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView imgUpdateBanner;
            private TextView tvDescription;

            public UpdateHolder(View itemView) {
                super(itemView);

                imgUpdateBanner = itemView.findViewById(R.id.imgUpdateBanner);
                tvDescription = itemView.findViewById(R.id.tvDescription);
            }

            /**
             * Finds the item at getAdapterPosition and routes on its type string. "1" opens
             * WebFragment with the item's url under "webLink", "2" opens NaturalVeneersFragment,
             * and "3" starts VeneerProductsActivity. Any other type does nothing, and the type
             * must be non-null.
             */
            @Override
            public void onClick(View v) {

                Updates.Data data = updatesList.get(getAdapterPosition());
                if (data.getType().equals("1")) {
                    Fragment fragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("webLink", data.getUrl());
                    fragment.setArguments(bundle);

                    // The toolbar title is changed only when the host is PublicHomeActivity; any
                    // other host keeps its current title.
                    if (getActivity() instanceof PublicHomeActivity) {
                        ((PublicHomeActivity) getActivity()).setToolbarTitle(data.getBannerName());
                    }
                    // addToBackStack lets Back return to this fragment; the new fragment replaces
                    // whatever sits in R.id.fragment_container.
                    FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_container, fragment);
                    transaction.commit();
                } else if (data.getType().equals("2")) {

                    Fragment fragment = new NaturalVeneersFragment();
                    Bundle bundle = new Bundle();

                    // Maps the label to a tab index: "design" gives 0, "character" gives 1, and
                    // any other label gives 2.
                    bundle.putInt("tabIndex", data.getLabel().equals("design") ? 0 : data.getLabel().equals("character") ? 1 : 2);
                    fragment.setArguments(bundle);

                    if (getActivity() instanceof PublicHomeActivity) {
                        ((PublicHomeActivity) getActivity()).setToolbarTitle("Natural Veneers");
                    }

                    FragmentTransaction transaction = requireFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragment_container, fragment);
                    transaction.commit();
                } else if (data.getType().equals("3")) {

                    Intent intent = new Intent(getActivity(), VeneerProductsActivity.class);
                    intent.putExtra("title", data.getBannerName());
                    intent.putExtra("label", data.getLabel());
                    // The id extra follows the same label split: "design" sends the series id,
                    // "character" the character id, and any other label the pattern id.
                    if (data.getLabel().equals("design")) {
                        intent.putExtra("id", data.getSeriesId());
                    } else if (data.getLabel().equals("character")) {
                        intent.putExtra("id", data.getCharacterId());
                    } else {
                        intent.putExtra("id", data.getPatternId());
                    }
                    startActivity(intent);
                }
            }
        }

    }
}
