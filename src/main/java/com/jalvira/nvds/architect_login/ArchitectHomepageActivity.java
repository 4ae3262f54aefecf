/*
 * Runs the architect home screen: a navigation drawer whose grid of items swaps fragments into the
 * R.id.output container, a drawer header with the user's profile, and toolbar icons for
 * notifications and selected items. onCreate calls initDrawer first, which finds the header and
 * badge views, restores the saved gallery selection, fetches the unread notification count and
 * registers the push token. It then calls initview, which starts a background POST for the profile
 * that later fills those same header views. Most screens are swapped by the tagged changeFragment
 * without the back stack, so onBackPressed decides where Back goes by looking fragments up by tag.
 * Logout asks for confirmation, posts a logout action, stops DownloadService and opens the
 * re-login screen.
 */
package com.jalvira.nvds.architect_login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.vo.BaseVo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.architect_login.Fragment.Architect_profile;
import com.jalvira.nvds.publicApp.ui.fragment.WebFragment;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Application_gallary;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Architect_Dashbord;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Architect_Loyalty_points;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Architect_Presentation;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Architect_new_group_assign;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.fragment.NewsUpdatesFragment;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.NotificationCount;
import com.jalvira.nvds.new_module.ui.fragment.NotificationFragment;
import com.jalvira.nvds.new_module.ui.fragment.SelectedItemsFragment;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.publicApp.model.DrawerItem;
import com.jalvira.nvds.publicApp.utils.DataBinder;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.service.DownloadService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Suppresses deprecation warnings for the old APIs used below, such as AsyncTask, ProgressDialog
 * and the Apache DefaultHttpClient.
 */
@SuppressWarnings("deprecation")
public class ArchitectHomepageActivity extends AppCompatActivity {



    /**
     * Fixed reference to this activity, for use inside anonymous classes and lambdas where this
     * would mean the inner object.
     */
    private final AppCompatActivity activity = this;
    /**
     * Static, so it is reachable without an instance; it is assigned in initDrawer, and
     * onNewIntent, onBackPressed, displymenuitem and the drawer item clicks all dereference it, so
     * initDrawer must run before any of them.
     */
    public static DrawerLayout drawer;
    public ActionBarDrawerToggle toggle;
    public Toolbar toolbar;
    /**
     * Static badge showing how many gallery items are selected; getSaveSelectList null-checks it
     * before use.
     */
    public static TextView tv_selection_count;
    private TextView txt_dealer_name, txt_company_name;
    private CircleImageView img_profile_pic;
    /**
     * Written by HttpAsyncTask.doInBackground on a worker thread and read by its onPostExecute on
     * the main thread to fill the drawer header.
     */
    private String Dealer_name, company_name, filepath;
    /**
     * Static holder for the fragment opened from the profile picture; navigationBtnClick resets it
     * to null on every drawer choice.
     */
    public static Fragment fragment;
    /**
     * Fragment tag used when the presentation screen is shown from drawer position 2.
     */
    private final String PRESENTATION = "presentation";
    private TextView tv_notification_count;
    /**
     * Starts at -1 until a drawer item is chosen; navigationBtnClick stores each chosen position
     * here.
     */
    private int previousIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initDrawer runs before initview because the profile task started in initview writes into
        // header views that initDrawer looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.architect_homepage);
        initDrawer();
        initview();
    }

    private void initDrawer() {
        WsUrl.drawer_check = 1;
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_architect);
        tv_selection_count = findViewById(R.id.tv_selection_count);

        // Called after tv_selection_count is found, so the restored selection count can be shown
        // on the badge right away.
        getSaveSelectList();

        RecyclerView rvNavigation = findViewById(R.id.rvNavigation);
        rvNavigation.setLayoutManager(new GridLayoutManager(activity, 3));
        ArrayList<DrawerItem> drawerMenuList = DataBinder.getArchitectDrawableItem();
        // Each item's click passes the item's own id to navigationBtnClick, not its grid position.
        DrawerAdapter drawerAdapter = new DrawerAdapter(drawerMenuList);
        rvNavigation.setAdapter(drawerAdapter);

        img_profile_pic =  findViewById(R.id.img_profile_pic) ;
        txt_dealer_name =  findViewById(R.id.txt_dealer_name) ;
        txt_company_name =  findViewById(R.id.txt_company_name) ;

        // When Share.update_profile is set, the header is filled at once from the cached Share
        // values, before the network profile request in initview answers.
        if (Share.update_profile) {
            txt_dealer_name.setText(Share.profile_name);
            txt_company_name.setText(Share.profile_Company_name);
            // Share.profile_filepath must be non-null here, since equals is called on it; the
            // picture is loaded only when the path is neither empty nor the literal text "null".
            if ( ! ( Share.profile_filepath.equals ( "" ) || Share.profile_filepath.equals ( "null" ) || Share.profile_filepath.equals ( null ) ) )
            {
                Log.e ( "TAG","path ts this-->" +Share.profile_filepath);
                GlideApp.with (activity)
                        .load (Share.profile_filepath)
                        .apply ( new GlideOptions().centerCrop())
                        .into (img_profile_pic);


            }

        }

        // The override refreshes the header from the Share values on every opening of the drawer,
        // so profile edits show without a new network request.
        toggle = new ActionBarDrawerToggle( activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened ( View drawerView )
            {
                super.onDrawerOpened(drawerView);
                ArchitectHomepageActivity.drawer.openDrawer(GravityCompat.START);
            if (Share.update_profile) {
                    txt_dealer_name.setText(Share.profile_name);
                    txt_company_name.setText(Share.profile_Company_name);

                       if ( ! ( Share.profile_filepath.equals ( "" ) || Share.profile_filepath.equals ( "null" ) || Share.profile_filepath.equals ( null ) ) )
                        {
                            Log.e ( "TAG","path ts this-->" +Share.profile_filepath);
                            GlideApp.with (activity)
                                    .load (Share.profile_filepath)
                                    .apply ( new GlideOptions().centerCrop())
                                    .into (img_profile_pic);


                        }

                }
            }
        };
        // Registering the toggle as a listener is what makes the overridden onDrawerOpened run;
        // syncState then matches the toggle indicator to the drawer's current open or closed
        // state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        findViewById(R.id.imgDrawerClose).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer ( GravityCompat.START);
        });

        // The profile screen is pushed onto the back stack and left untagged, unlike the drawer
        // screens, so Back pops it and returns to the screen beneath.
        img_profile_pic.setOnClickListener(v -> {
            fragment = new Architect_profile();
            FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
            transaction.replace ( R.id.output , fragment );
            transaction.addToBackStack(null);
            transaction.commit ();
            drawer.closeDrawer ( GravityCompat.START );
        });

        tv_notification_count = findViewById(R.id.tv_notification_count);
        // Runs after tv_notification_count is assigned, because the response callback writes
        // straight into that view.
        getNotificationCount();

        // Token retrieval is asynchronous; the token is sent only when the task succeeds, and
        // requireNonNull throws if a successful task has no result.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            sendTokentoServer2(Objects.requireNonNull(task.getResult()).getToken());
                        }
                    }
                });

        // Subscribes this device to the "natural" topic; the completion result is not acted on.
        FirebaseMessaging.getInstance().subscribeToTopic("natural").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });

        findViewById(R.id.imgBellIcon).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
            // The notification screen uses the tag "loyaltyPoint", the same tag the loyalty points
            // screen gets in navigationBtnClick case 10, so a lookup by that tag can return either
            // one.
            changeFragment(new NotificationFragment(), "loyaltyPoint");
        });

        findViewById(R.id.imgSelectionIcon).setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
            changeFragment(new SelectedItemsFragment(), "selectItems");
        });

        // An intent with extras is handled by onNewIntent, which opens the notification screen;
        // otherwise position 0 opens the news updates screen as the start page.
        if (getIntent().getExtras() != null) {
            onNewIntent(getIntent());
        } else navigationBtnClick(0);

    }

    /**
     * Registers the push token with the server, together with device model, OS version and a
     * device id from Util and the stored auth token, user type and user id; AppSetting values
     * default to an empty string when not stored. The response body is not read.
     */
    private void sendTokentoServer2(String token) {


        HashMap<String, Object> map = new HashMap<>();

        map.put("auth_token", AppSetting.getString(this,"auth_token",""));
        map.put("action", "deviceinfo");
        map.put("device_uid", Util.getMobileIMEI(this));
        map.put("device_model", Util.getMobileModel(this));
        map.put("device_version", Util.getMobileOsVersion(this));
        map.put("device_platform", "Android");

        map.put("token_id",token);
        map.put("user_type",AppSetting.getString(this,"user_type",""));
        map.put("type_id",AppSetting.getString(this,"user_id",""));

        Call<BaseVo> call = ApiClient.getApiService().sendTokenToServer(map);
        call.enqueue(new Callback<BaseVo>() {
            @Override
            public void onResponse(Call<BaseVo> call, Response<BaseVo> response) {
                // Both callbacks dismiss whatever progress dialog DialogUtil holds, although this
                // method shows none itself.
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<BaseVo> call, Throwable t) {
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the server for the unread notification count and shows it on the bell badge.
     */
    private void getNotificationCount() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        map.put("action", "get_unread_notification");

        Call<NotificationCount> call = ApiClient.getApiService().apiNotificationCount(map);
        call.enqueue(new Callback<NotificationCount>() {
            @Override
            public void onResponse(Call<NotificationCount> call, Response<NotificationCount> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // When Util.isAuthenticationError returns true the callback stops here and
                    // leaves the badge unchanged.
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode()))
                        return;

                    if (response.body().getSuccess()) {
                       // A count of 0 hides the badge; any other count, for example 5, shows the
                       // badge with the text "5". getData() is expected to be non-null on a
                       // successful response.
                       if(response.body().getData().getCount()==0){
                           tv_notification_count.setVisibility(View.GONE);
                       }else {
                           tv_notification_count.setVisibility(View.VISIBLE);
                           tv_notification_count.setText(String.valueOf(response.body().getData().getCount()));
                       }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationCount> call, Throwable t) {
                DialogUtil.dismissProgressDialog();
            }
        });
    }


    /**
     * Restores the gallery selection saved as a JSON list under the preference "selected_gallery".
     * The JSON is parsed twice, into a local list used for the count and into
     * VeneerGalleryFragment.mSelectedList2, and each entry is then put into
     * VeneerGalleryFragment.mSelectedList keyed by its numeric product group id.
     */
    private void getSaveSelectList() {

        String json = AppSetting.getString(this, "selected_gallery", "");
        Log.e("json", json);
        List<GroupList.Data> mSelectedList1 = new ArrayList<>();
        // An empty string means nothing was saved; the local list stays empty and mSelectedList2
        // keeps whatever it held before.
        if (!json.equals("")) {
            Type type = new TypeToken<List<GroupList.Data>>() {
            }.getType();
            mSelectedList1 = new Gson().fromJson(json, type);
            VeneerGalleryFragment.mSelectedList2 = new Gson().fromJson(json, type);
        }

        // Indexing mSelectedList2 by the local list's size works because both lists were parsed
        // from the same JSON and have the same length.
        for (int i = 0; i < mSelectedList1.size(); i++) {
            Log.e("mSelectedList2", VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId());
            // Integer.parseInt throws NumberFormatException for a non-numeric group id. Entries
            // sharing one id collapse into a single map entry, while the badge still counts list
            // entries, so a list of 3 items with two equal ids shows 3 but leaves 2 map entries.
            VeneerGalleryFragment.mSelectedList.put(Integer.parseInt(VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId()), VeneerGalleryFragment.mSelectedList2.get(i));
        }

        // An empty list hides the badge; otherwise it shows the list size, e.g. a saved list of 4
        // items shows "4".
        if (mSelectedList1.size() == 0) {
            if (tv_selection_count != null)
                tv_selection_count.setVisibility(View.GONE);
        } else {
            if (tv_selection_count != null) {
                tv_selection_count.setText(String.valueOf(mSelectedList1.size()));
                tv_selection_count.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Whatever the extras contain, the drawer is closed and the notification screen is shown under
     * the tag "loyaltyPoint".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        changeFragment(new NotificationFragment(), "loyaltyPoint");
        if (bundle != null) {
            boolean isLaunchNotification = bundle.getBoolean("NotificationFlag");
            String msg = intent.getStringExtra("key");
        }
        super.onNewIntent(intent);
    }

    /**
     * Maps a drawer item id to a screen: ids 0, 1, 2, 9 and 10 show native fragments, 3 to 8 and
     * 11 show web pages through openWebFragment, 12 starts logout, and any other id does nothing.
     * The static fragment and the Share flags are reset before each choice.
     */
    private void navigationBtnClick ( int position )   {

        fragment = null;
        previousIndex = position;

        // Clears the edit flag and marks that navigation came from the side menu, before the new
        // fragment is created.
        Share.edit_architect = false;
        Share.is_select_side_menu = true;

        switch (position){
            case 0:
                changeFragment(new NewsUpdatesFragment(), "newsUpdates");
                break;

            case 1:
                changeFragment(new VeneerGalleryFragment(), "assignGroup");
                break;
            case 2:
                changeFragment(new Architect_Presentation(), PRESENTATION);
                break;
            case 3:
                openWebFragment("https://www.vendor.example/wood-products?app=1", "Wood Products");
                break;

            case 4:
                openWebFragment("https://www.vendor.example/speciality-division?app=1", "NSD");
                break;

            case 5:
                openWebFragment("https://www.vendor.example/aboutus?app=1", "About Us");
                break;

            case 6:
                // Cases 6 and 7 load the same page with the stored auth_token appended to the
                // query; only the title passed on differs.
                openWebFragment("https://www.vendor.example/downloads?app=1&auth_token="+ AppSetting.getString(activity, "auth_token", ""), "Veneer 3D Textures ");
                break;
            case 7:
                openWebFragment("https://www.vendor.example/downloads?app=1&auth_token="+ AppSetting.getString(activity , "auth_token",""), "Veneer Encyclopedia ");
                break;

            case 8:
                openWebFragment("https://www.vendor.example/contact-us?app=1", "Contact Us");
                break;

            case 9:
                changeFragment(new Application_gallary(), "applicationGallery");
                break;

            case 10:
                changeFragment(new Architect_Loyalty_points(), "loyaltyPoint");
                break;

            case 11:
                openWebFragment("https://www.vendor.example/contact-us?app=1", "Enquire");
                break;

           case 12:
               actionLogOut();
               break;

            default:
                break;
        }

    }

    /**
     * Passes the URL and title to WebFragment as the "webLink" and "tag" arguments, and also uses
     * the title as the fragment tag, so a trailing space in a title becomes part of its tag.
     */
    private void openWebFragment(String uri, String name) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webLink", uri);
        bundle.putString("tag", name);
        webFragment.setArguments(bundle);
        changeFragment(webFragment, name);
    }


    /**
     * Shows the app version in the drawer, e.g. versionName 2.1 becomes "V 2.1", and then starts
     * the profile request only when the network is available; otherwise a toast is shown and the
     * header keeps its current text.
     */
    private void initview() {

        TextView versionnm = findViewById(R.id.version_code);
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String version = pInfo.versionName;

            versionnm.setText("V " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Share.isNetworkAvaliable(ArchitectHomepageActivity.this)) {
            new HttpAsyncTask().execute(WsUrl.Base_URL);
        } else {
            Toast.makeText(ArchitectHomepageActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * With the drawer open, Back only closes it. Otherwise, if the news updates fragment is not
     * present, Back goes to the gallery when the selected items screen is showing, or to news
     * updates for any other screen; only on news updates does the default Back run. For example,
     * from About Us, Back opens news updates and a second Back goes to the default handling.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else {

            final Fragment dashboard = getSupportFragmentManager().findFragmentByTag("assignGroup");
            final Fragment selectItems = getSupportFragmentManager().findFragmentByTag("selectItems");
            // This local variable hides the static field of the same name within this method.
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag("newsUpdates");

            if (fragment == null) {
                // A selected items screen showing means the user came from the gallery, so Back
                // returns to the gallery instead of news updates.
                if(selectItems instanceof SelectedItemsFragment)
                    changeFragment(new VeneerGalleryFragment(), "assignGroup");
                else
                    changeFragment(new NewsUpdatesFragment(), "newsUpdates");

                Log.e("TAG", "onBackPressed: ");
            } else
                super.onBackPressed();
        }
    }


    /**
     * Public entry point that takes a menu resource id. It clears the back stack first, then
     * replaces the content untagged and without the back stack, so onBackPressed later finds no
     * "newsUpdates" tag and sends Back to news updates. The home check is a separate if, so for
     * the home id the following else-if chain is still tested and matches nothing.
     */
    public void displymenuitem(int id) {
        Log.e("TAG", "id is this0->?" + id);
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry,
        // such as a profile screen opened from the picture.
        getSupportFragmentManager ().popBackStackImmediate ( null , FragmentManager.POP_BACK_STACK_INCLUSIVE );

        if(id == R.id.nav_arc_home) {
            FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
            transaction.replace ( R.id.output , new Architect_Dashbord () );
            transaction.disallowAddToBackStack();

            transaction.commit ();
        }
        if(id == R.id.nav_arc_assign_new_group){

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.output,new Architect_new_group_assign());
            transaction.disallowAddToBackStack();
            transaction.commit();
        }else if(id == R.id.nav_arc_appgallery){

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.output,new Application_gallary());
            transaction.disallowAddToBackStack();
            transaction.commit();

        }else if(id == R.id.nav_arc_loyality_point){

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.output,new Architect_Loyalty_points());
            transaction.disallowAddToBackStack();
            transaction.commit();

        }
        else if(id == R.id.nav_arc_log_out){

            actionLogOut();

        }

        // The drawer is closed for every id, including ones that match no branch.
        drawer.closeDrawer ( GravityCompat.START );

    }

    /**
     * The logout request starts only after the user confirms and the network is available; Cancel
     * has a null listener, so it just dismisses the dialog.
     */
    private void actionLogOut() {
        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Are you sure?")
                .setPositiveButton("Log out", (dialog, which) -> {
                    if (Share.isNetworkAvaliable(activity)) {
                        new HttpAsyncTask_logout().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Untagged replace that goes onto the back stack, so Back pops back to the previous fragment.
     */
    public void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
        transaction.replace ( R.id.output , fragment );
        transaction.addToBackStack(null);
        transaction.commit ();
    }

    /**
     * Tagged replace without the back stack; the replaced fragment is removed, and Back from the
     * new one is handled by onBackPressed through the tag given here.
     */
    public void changeFragment(Fragment fragment, String name) {
        getSupportFragmentManager ();
        FragmentTransaction transaction = getSupportFragmentManager ().beginTransaction ();
        transaction.replace ( R.id.output , fragment,name );
        transaction.disallowAddToBackStack();
        transaction.commit ();
    }

    /**
     * Loads the architect's profile and shows it in the drawer header.
     */
    @SuppressLint("StaticFieldLeak")
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        ProgressDialog pd;
        /**
         * Set to true in doInBackground only when response_code is "200"; onPostExecute fills the
         * header only in that case.
         */
        boolean profile_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on the main thread after doInBackground, reading the fields that it wrote; any
         * exception, such as a null filepath, is caught and ignored, so a bad response leaves the
         * header unchanged. The result argument is not read.
         */
        @Override
        protected void onPostExecute(String result) {

            try {


                if (profile_responce) {


                    txt_dealer_name.setText(Dealer_name);
                    txt_company_name.setText( company_name );

                    Log.e("TAG","file path is this-->" +filepath);

                    if ( ! ( filepath.equals ( "" ) || filepath.equals ( "null" ) || filepath.equals ( null ) ) )
                    {
                        // Removes every backslash from the path, so an escaped value such as
                        // a\/b.jpg becomes a/b.jpg.
                        filepath = filepath.replaceAll ( "[\\\\]", "" );
                        Log.e ( "TAG","path ts this-->" +filepath);

                        // This load uses the launcher icon as a placeholder and a circle crop,
                        // while the cached-profile loads in initDrawer use a centre crop.
                        GlideApp.with (  ArchitectHomepageActivity.this  )
                                .load (filepath)
                                .apply ( new GlideOptions().placeholder(R.mipmap.ic_launcher).circleCrop())
                                .into (img_profile_pic);

                    }

                }
            } catch (Exception e) {

            }
        }

        /**
         * Posts the JSON body {auth_token, action "profile_info", user_type "architect_user"} to
         * urls[0] as application/json and reads the reply into a string. The data fields are read
         * even when response_code is not "200"; any exception is printed and the method returns
         * the body read so far, or "" if it failed before reading.
         */
        @Override
        protected String doInBackground(String... urls) {

            String result = "";

            JSONObject jsonObject = new JSONObject();
            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);
                String json;

                // 3. build jsonObject
                jsonObject.accumulate("auth_token", AppSetting.getString(ArchitectHomepageActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "profile_info");
                jsonObject.accumulate("user_type", "architect_user");

                json = jsonObject.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);


                // 5. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 6. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // 7. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject j_obj = new JSONObject(result);
                    // getString turns a numeric 200 into the text "200", so the check holds
                    // whether the server sends the code as a number or a string.
                    if (j_obj.getString("response_code").equals("200")) {
                        profile_responce = true;
                    }
                    JSONObject j_json_data = j_obj.getJSONObject("data");
                    Log.e("TAG", "Dealer_name" + j_json_data.getString("name"));

                    Dealer_name = j_json_data.getString("name");
                    company_name = j_json_data.getString("company_name");
                    filepath = j_json_data.getString("filepath");


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * The call below resolves to the inherited Context.stopService(Intent), because this method
     * takes no argument while that one takes the intent.
     */
    public void stopService() {
        Intent serviceIntent = new Intent(activity, DownloadService.class);
        serviceIntent.setAction("com.jalvira.nvds.action.stopforeground");
        stopService(serviceIntent);
    }

    /**
     * Sends the logout action and, whatever the server answers, ends with a dialog whose OK button
     * stops DownloadService and opens the re-login screen.
     */
    public class HttpAsyncTask_logout extends AsyncTask<String, Void, String> {
        boolean add_arrchitect_responce = false;
        /**
         * Dialog title: the server "message" on response_code "200", otherwise its "error" field;
         * it stays null when the request or parsing fails.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog through CommonUtil while the request runs; onPostExecute
            // dismisses it before showing the result dialog.
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {


            CommonUtil.dismissProgressDialog();



            // Both branches build the same dialog, so the user is logged out locally whether or
            // not the server reports success.
            if (add_arrchitect_responce) {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
                alert.setTitle(error);
                alert.setNegativeButton("OK", (dialog, which) -> {
                    stopService();
                    Util.openReLoginActivity(activity);
                });
                alert.show();
            } else {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
                alert.setTitle(error);
                alert.setNegativeButton("OK", (dialog, which) -> {
                    stopService();
                    Util.openReLoginActivity(activity);
                });
                alert.show();
            }
        }


        /**
         * Posts the JSON body {auth_token, action "logout"} to urls[0] as application/json and
         * returns the raw reply, or "" when it could not be read.
         */
        @Override
        protected String doInBackground(String... urls) {
            String result = "";

            JSONObject jsonObject = new JSONObject();
            try {
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);
                String json;
                // 3. build jsonObject
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "logout");
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                // 5. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // 6. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // 7. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject j_obj = new JSONObject(result);
                    if (j_obj.getString("response_code").equals("200")) {
                        add_arrchitect_responce = true;
                        error = j_obj.getString("message");
                    } else {
                        error = j_obj.getString("error");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Binds each DrawerItem's icon and title into a cell of the three-column drawer grid; the list
     * is held as passed in, not copied.
     */
    private class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
        private ArrayList<DrawerItem> drawerMenuList;

        public DrawerAdapter(ArrayList<DrawerItem> drawerMenuList) {
            this.drawerMenuList = drawerMenuList;
        }

        @Override
        public DrawerAdapter.DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_main_drawer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DrawerViewHolder holder, final int position) {
            holder.imgIcon.setImageResource(drawerMenuList.get(position).getIcon());
            holder.tvTitle.setText(drawerMenuList.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return drawerMenuList.size();
        }

        public class DrawerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imgIcon;
            private TextView tvTitle;

            /**
             * The click listener is set once per holder and looks up the current adapter position
             * at click time, so a recycled holder acts on the item it currently shows.
             */
            private DrawerViewHolder(View itemView) {
                super(itemView);
                imgIcon = itemView.findViewById(R.id.imgIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);

                itemView.setOnClickListener(v -> {
                    if (drawer.isDrawerOpen(GravityCompat.START))
                        drawer.closeDrawer(GravityCompat.START);
                    // The item's own id, not its grid position, picks the branch in
                    // navigationBtnClick, so reordering the list in DataBinder keeps each item's
                    // action.
                    navigationBtnClick(drawerMenuList.get(getAdapterPosition()).getId());
                });

            }
        }
    }
}
