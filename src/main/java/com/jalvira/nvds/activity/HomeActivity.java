/*
 * Hosts the main signed-in screen: a navigation drawer laid out as a three-column grid, plus one
 * container that holds whichever section fragment is showing. onCreate builds the drawer, routes
 * the launching intent through onNewIntent and fetches the profile shown in the drawer header.
 * initDrawer also loads the saved gallery selection, the unread-notification badge and the FCM
 * token. Sub users get drawer items from a locally filtered list, while other users get them from
 * a server permission call; every item click goes through navigationBtnClick to changeFragment,
 * which empties the back stack before replacing the content. onBackPressed relies on the fragment
 * tags given there, and logout runs a background POST before sending the user back to log in.
 */
package com.jalvira.nvds.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Application_gallary;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dealer_inquiry.Dealer_Inquiry_main;
import com.jalvira.nvds.fragment.CancelOrderFragment;
import com.jalvira.nvds.fragment.DashboardFragment;
import com.jalvira.nvds.fragment.DeadStockFragment;
import com.jalvira.nvds.fragment.NewsUpdatesFragment;
import com.jalvira.nvds.fragment.OrderFormFragment;
import com.jalvira.nvds.fragment.Product_request;
import com.jalvira.nvds.fragment.Promotional_material_request;
import com.jalvira.nvds.gcm.MyGcmListenerService;
import com.jalvira.nvds.gcm.NotificationVo;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.DealerMenu;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.NotificationCount;
import com.jalvira.nvds.new_module.ui.fragment.LoyaltyPointFragment;
import com.jalvira.nvds.new_module.ui.fragment.ManageOrderFragment;
import com.jalvira.nvds.new_module.ui.fragment.NotificationFragment;
import com.jalvira.nvds.new_module.ui.fragment.ProfileFragment;
import com.jalvira.nvds.new_module.ui.fragment.PurchaseHistoryFragment;
import com.jalvira.nvds.new_module.ui.fragment.PurchaseItemGalleryFragment;
import com.jalvira.nvds.new_module.ui.fragment.SelectedItemsFragment;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.new_module.ui.fragment.ViewPresentationFragment;
import com.jalvira.nvds.profile_manager.Architect_fragment;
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
import java.util.Map;
import java.util.Objects;

import org.apache.http.HttpEntity;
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

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Fragment tags passed to changeFragment; onBackPressed looks fragments up by these tags to
     * decide where Back leads.
     */
    private final String DASHBOARD_SCREEN = "dashboard_screen";
    private final String ORDER_FORM = "order_form";
    private final String PRESENTATION = "presentation";
    private final String UPDATE_SCREEN = "update_screen";
    private TextView tv_notification_count, txt_dealer_name, txt_company_name;
    private CircleImageView img_profile_pic;
    /**
     * Static and public, and reassigned on every initDrawer call. Each navigation handler in this
     * class closes the drawer before switching content.
     */
    public static DrawerLayout mDrawerLayout;
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static badge for the number of selected gallery items. getSaveSelectList sets it from the
     * saved selection.
     */
    public static TextView tv_selection_count;
    private RecyclerView rvNavigation;
    public Toolbar toolbar;
    /**
     * Held as a field so the anonymous callbacks and lambdas below can pass the activity as a
     * Context without qualifying this.
     */
    private AppCompatActivity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Starts MyGcmListenerService with an explicit intent on every onCreate.
        startService(new Intent(this,MyGcmListenerService.class));
        // Must run before onNewIntent, because routing reads mDrawerLayout to close the drawer and
        // would fail while it is still unassigned.
        initDrawer();

        TextView tvVersion = (TextView) findViewById(R.id.version_code);
        try {
            // Shows "V " followed by the package versionName, e.g. "V 2.3". If the package lookup
            // fails, the trace is printed and the label keeps its layout text.
            tvVersion.setText("V "+getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Routes the launch intent. With any extras it opens either the order screen or the
        // notifications screen; with none it falls through to navigationBtnClick(13), the news
        // updates screen.
        onNewIntent(getIntent());
        Log.e("TAG", "userDealer - " + AppSetting.getString(this, "user_id", ""));
        // When offline only a toast appears, and the header keeps its cached or layout values.
        if (!Share.isNetworkAvaliable(activity)){
            Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
            map.put("action", "profile_info");
            map.put("user_type",AppSetting.getString(activity,"user_type",""));
            // Requests profile_info with the stored auth token and user type. The string body is
            // parsed by hand as JSON in the callback.
            ApiClient.getApiService().justCallTheStringApi(map).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // An empty body returns silently and leaves the header unchanged.
                        if (response.body() == null) {
                            return;
                        }
                        JSONObject resposnce = new JSONObject(response.body());
                        String responce_code = resposnce.getString("response_code");
                        // response_code is read as a string, so only the exact text "200" fills
                        // the header.
                        if (responce_code.equals("200")) {
                            JSONObject data = resposnce.getJSONObject("data");
                            String dealer_name="",company_name="";
                            String filepath="";

                            // Sub users supply only "name" and "filepath", so company_name stays
                            // "" and the company line is blanked. Dealers supply dealer_name,
                            // company_name and filepath. A missing key throws JSONException, which
                            // is printed and leaves the header unchanged.
                            if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer_sub_user"))
                            {
                                dealer_name = data.getString("name");
                                filepath = data.getString("filepath");
                            }else{
                                dealer_name = data.getString("dealer_name");
                                company_name = data.getString("company_name");
                                filepath = data.getString("filepath");

                            }
                            txt_dealer_name.setText(dealer_name);
                            txt_company_name.setText(company_name);

                            // Loads the profile image from the returned path, centre-cropped into
                            // the circular view.
                            GlideApp.with(activity).load(filepath).apply(new GlideOptions().centerCrop()).into(img_profile_pic);
                        }

                    }catch (JSONException e) { e.printStackTrace(); }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    private void initDrawer() {
        // Resets the shared WsUrl.drawer_check flag to 0 each time the drawer is built.
        WsUrl.drawer_check = 0;

        mDrawerLayout = findViewById(R.id.drawer_layout);

        tv_selection_count = findViewById(R.id.tv_selection_count);

        // Runs after tv_selection_count is found, so the badge can be set from the saved
        // selection; the method also null-checks the view.
        getSaveSelectList();

        rvNavigation = findViewById(R.id.rvNavigation);
        // Drawer items are laid out as a grid of three columns.
        rvNavigation.setLayoutManager(new GridLayoutManager(activity, 3));

        // Sub users get their list at once, filtered by the stored rights. Other users get no
        // adapter until the permission call returns, and none at all if no titles match.
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            ArrayList<DrawerItem> mainDrawerItems = DataBinder.getMainDrawerItems();
            mainDrawerItems = hideDrawerItem(mainDrawerItems);
            rvNavigation.setAdapter(new DrawerAdapter(mainDrawerItems));
        } else {
            getDealerMenuPermission();
        }

        img_profile_pic = findViewById(R.id.img_profile_pic);
        txt_dealer_name = findViewById(R.id.txt_dealer_name);
        txt_company_name = findViewById(R.id.txt_company_name);

        // Shows the profile values cached in Share right away, before the profile_info response
        // arrives.
        if (Share.update_profile) {
            txt_dealer_name.setText(Share.profile_name);
            txt_company_name.setText(Share.profile_Company_name);
            GlideApp.with(activity).load(Share.profile_filepath).apply(new GlideOptions().centerCrop()).into(img_profile_pic);
        }

        // The toggle is built with the toolbar field. Each time the drawer opens, onDrawerOpened
        // refreshes the header from Share and asks the server for the unread count again.
        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (Share.update_profile) {
                    txt_dealer_name.setText(Share.profile_name);
                    txt_company_name.setText(Share.profile_Company_name);
                    GlideApp.with(activity).load(Share.profile_filepath).apply(new GlideOptions().centerCrop()).into(img_profile_pic);
                }

                getNotificationCount();
            }

        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toggle indicator match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Logout closes the drawer first, then asks for confirmation in actionLogOut.
        findViewById(R.id.ll_logout).setOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            actionLogOut();
        });

        tv_notification_count = findViewById(R.id.tv_notification_count);

        // Get Notification Count from API
        getNotificationCount();
        // These four header icons are handled by the switch in onClick.
        findViewById(R.id.img_edit).setOnClickListener(this);
        findViewById(R.id.imgDrawerClose).setOnClickListener(this);
        findViewById(R.id.imgBellIcon).setOnClickListener(this);
        findViewById(R.id.imgSelectionIcon).setOnClickListener(this);

        // Fetches the FCM instance token. A failed task is ignored; on success the token is sent
        // to the server and logged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        sendTokenToServer(Objects.requireNonNull(task.getResult()).getToken());
                        Log.e("FCM_TOKEN", Objects.requireNonNull(task.getResult()).getToken());
                    }
                });

        // Subscribes this device to the "natural" topic. The completion result is not acted on.
        FirebaseMessaging.getInstance().subscribeToTopic("natural")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }

    /* Sends the FCM token together with the device details to the server */
    private void sendTokenToServer(String token) {
        // type_id carries the stored user_id, and the device fields come from Util helpers. The
        // server links the token to this user and device.
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(this, "auth_token", ""));
        map.put("action", "deviceinfo");
        map.put("device_uid", Util.getMobileIMEI(this));
        map.put("device_model", Util.getMobileModel(this));
        map.put("device_version", Util.getMobileOsVersion(this));
        map.put("device_platform", "Android");
        map.put("token_id", token);
        map.put("user_type", AppSetting.getString(this, "user_type", ""));
        map.put("type_id", AppSetting.getString(this, "user_id", ""));
        ApiClient.getApiService().sendTokenToServer(map).enqueue(new Callback<BaseVo>() {
            @Override
            public void onResponse(Call<BaseVo> call, Response<BaseVo> response) {
                // The callback only dismisses any open progress dialog; the response body is not
                // read.
                DialogUtil.dismissProgressDialog();
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<BaseVo> call, Throwable t) {
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Called once from initDrawer and again on every drawer opening, so the badge follows the
     * server count. Util.isAuthenticationError decides whether to stop early on an authentication
     * failure.
     */
    private void getNotificationCount() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        map.put("action", "get_unread_notification");

        ApiClient.getApiService().apiNotificationCount(map).enqueue(new Callback<NotificationCount>() {
            @Override
            public void onResponse(Call<NotificationCount> call, Response<NotificationCount> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                       // A count of 0 hides the badge; otherwise the number is shown, e.g. a count
                       // of 5 shows "5".
                       if (response.body().getData().getCount()==0) {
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
                Log.d(TAG, "onFailure: " + call.toString());
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * A progress dialog is shown before the call and dismissed in both callbacks. On success the
     * drawer is rebuilt from only the local items whose titles the server lists.
     */
    private void getDealerMenuPermission() {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        map.put("action", "dealer_menu_permission");
        map.put("dealer_id", AppSetting.getString(activity, "user_id", ""));

        ApiClient.getApiService().apiDealerMenuPermission(map).enqueue(new Callback<DealerMenu>() {
            @Override
            public void onResponse(Call<DealerMenu> call, Response<DealerMenu> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        List<DealerMenu.Datum> dealerMenuList = response.body().getData();

                        ArrayList<DrawerItem> existDrawerItems = new ArrayList<>();
                        // The outer loop runs over the local items, so the drawer keeps
                        // DataBinder's order, not the server's. A menu name that appears twice in
                        // the server list adds the same item twice.
                        for (DrawerItem drawerItem : DataBinder.getMainDrawerItems()) {
                            for (DealerMenu.Datum dealerMenu : dealerMenuList) {
                                // Spaces and newlines are stripped from the local title, but only
                                // spaces from the server name. For example, the title
                                // "Manage\nOrder" and the menu "Manage Order" both become
                                // "ManageOrder" and match.
                                if (drawerItem.getTitle().replaceAll(" ", "").replaceAll("\n", "").equals(dealerMenu.getMenu().replaceAll(" ", ""))) {
                                    existDrawerItems.add(drawerItem);
                                }
                            }
                        }

                        // An empty match list sets no adapter, so the grid stays as it was.
                        if (!existDrawerItems.isEmpty()) {
                            rvNavigation.setAdapter(new DrawerAdapter(existDrawerItems));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DealerMenu> call, Throwable t) {
                Log.d(TAG, "onFailure: " + call.toString());
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the sub user rights map saved as JSON under "hashmap_subuser_right". It removes drawer
     * entries from the list passed in and returns that same list.
     */
    private ArrayList<DrawerItem> hideDrawerItem(ArrayList<DrawerItem> mainDrawerItems) {

        HashMap<String, Object> myMap;
        Gson gson = new Gson();
        String json = AppSetting.getString(this, "hashmap_subuser_right", "");
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        myMap = gson.fromJson(json, type);

        // Each sub user right id maps to a drawer item id; "0" means the right is withheld
        for (Map.Entry<String, Object> entry : myMap.entrySet()) {
            switch (entry.getKey()) {
                case "197":
                    // A right counts as withheld only when its value equals the string "0". Any
                    // other value, or a key not listed in this switch, leaves the items untouched.
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 2);
                    }
                    break;
                case "199":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 3);
                    }
                    break;
                case "200":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 4);
                    }
                    break;
                case "209":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 5);
                    }
                    break;
                case "202":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 6);
                    }
                    break;
                case "204":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 7);
                    }
                    break;
                case "206":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 8);
                    }
                    break;
                case "211":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 9);
                    }
                    break;
                case "168":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 10);
                    }
                    break;
                case "213":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 11);
                    }
                    break;
                case "215":
                    if (entry.getValue().equals("0")) {
                        removeItem(mainDrawerItems, 12);
                    }
                    break;

            }
        }
        return mainDrawerItems;
    }

    /**
     * Removes only the first item whose getId equals id and does nothing if none matches. The
     * break stops the loop right after the removal, so the shifted indices are never walked.
     */
    private void removeItem(ArrayList<DrawerItem> mainDrawerItems, int id) {
        for (int i = 0; i < mainDrawerItems.size(); i++) {
            if (id == mainDrawerItems.get(i).getId()) {
                mainDrawerItems.remove(i);
                break;
            }
        }
    }

    /**
     * Both Share flags are set before any screen opens. The id is the DrawerItem id, not its grid
     * position, and ids not listed in the switch do nothing.
     */
    private void navigationBtnClick(int id) {
        Share.edit_architect = false;
        Share.is_select_side_menu = true;

        switch (id) {
            case 0: //Home
                changeFragment(new DashboardFragment(), "home");
                break;
            case 1:
                // Clears the stored notification id so the gallery opens without a notification
                // context.
                Constant.NOTIFICATION_ID = "";
                // A null list means the gallery opens with no group preselected.
                openAssignNewGroup(null);
                break;
            case 2:
                changeFragment(new ManageOrderFragment(), "manage_order");
                break;
            case 3:
                changeFragment(new CancelOrderFragment(), "cancel_order");
                break;
            case 4:
                changeFragment(new Dealer_Inquiry_main(), "inquiry");
                break;
            case 5:
                changeFragment(new Architect_fragment(), "presentation");
                break;
            case 6:
                changeFragment(new Product_request(), "production");
                break;
            case 7:
                changeFragment(new ViewPresentationFragment(), "view_presentation");
                break;
            case 8: //Purchase History
                changeFragment(new PurchaseHistoryFragment(), "purchaseHistory");
                break;
            case 9: //Dead Stock
                changeFragment(new DeadStockFragment(), "dead_stock");
                break;
            case 10: //Chat
                // Chat opens as a separate activity, not a fragment, so the content container
                // keeps its current screen.
                startActivity(new Intent(activity, ChatListActivity.class));
                break;
            case 11:
                changeFragment(new Application_gallary(), "presentation");
                break;
            case 12: //promotional material request
                changeFragment(new Promotional_material_request(), "promotional");
                break;
            case 13: //news updates
                changeFragment(new NewsUpdatesFragment(), "newsUpdates");
                break;
            case 14: //LoyaltyPointFragment
                changeFragment(new LoyaltyPointFragment(), "loyaltyPoint");
                break;
        }
    }

    private void clearNotificationPreferences(String key) {
        // Empties the SharedPreferences file whose name is key. apply writes the change in the
        // background.
        getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Starts DownloadService with the start-foreground action for dealers, and for sub users only
     * when right "206" is "1". It skips the start when isMyServiceRunning reports the service
     * already running.
     */
    public void startService(){
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer")) {
            if (!DownloadService.isMyServiceRunning(activity, DownloadService.class)) {
                Intent startIntent = new Intent(activity, DownloadService.class);
                startIntent.setAction("com.jalvira.nvds.action.startforeground");
                startService(startIntent);
            }
        }else if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {

            HashMap<String, Object> myMap;
            Gson gson = new Gson();
            String json = AppSetting.getString(this, "hashmap_subuser_right", "");
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            myMap = gson.fromJson(json, type);
            for (Map.Entry<String, Object> entry : myMap.entrySet())
            {
                // Only key "206" matters, and the loop stops there whatever its value. If the key
                // is absent, the service is not started.
                if (entry.getKey().equals("206")) {
                    if (entry.getValue().equals("1")) {
                        if (!DownloadService.isMyServiceRunning(activity, DownloadService.class)) {
                            Intent startIntent = new Intent(activity, DownloadService.class);
                            startIntent.setAction("com.jalvira.nvds.action.startforeground");
                            startService(startIntent);
                        }
                    }
                    break;
                }
            }
        }
    }

    public void stopService(){

        // Sends the stop-foreground action in an explicit intent to DownloadService through
        // stopService.
        Intent stopIntent = new Intent(activity, DownloadService.class);
        stopIntent.setAction("com.jalvira.nvds.action.stopforeground");
        stopService(stopIntent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Any extras at all take this branch. Only a "page" value of exactly "orderdetails" opens
        // orders; everything else opens notifications.
        if (intent.getExtras() != null) {
            String isOrderRelated = intent.getStringExtra("page");
            Log.e("is_order_related", isOrderRelated == null ? "null" : isOrderRelated);
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }


            if ("orderdetails".equals(isOrderRelated)) {
                changeFragment(new ManageOrderFragment(), "manage_order");
            } else {
                // The notifications screen is tagged "loyaltyPoint", the same tag
                // navigationBtnClick gives the loyalty screen.
                changeFragment(new NotificationFragment(),"loyaltyPoint");

            }
        } else {
            // With no extras the default screen is news updates, id 13 in navigationBtnClick.
            navigationBtnClick(13);
        }


    }

    /**
     * Every screen change goes through here. The container always holds one fragment, and the back
     * stack is left empty.
     */
    public void changeFragment(Fragment targetFragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Popping inclusively up to the first entry's id removes every back stack entry, not
            // just the top one.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ch_flMainContainer, targetFragment, tag);
        // Marks the transaction as not allowed on the back stack, so Back never returns to the
        // screen being replaced.
        transaction.disallowAddToBackStack();
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {

            Fragment dashboardFrgmt = getSupportFragmentManager().findFragmentByTag(DASHBOARD_SCREEN);
            Fragment updateScreenFragment = getSupportFragmentManager().findFragmentByTag(UPDATE_SCREEN);
            Fragment selectitems = getSupportFragmentManager().findFragmentByTag("selectItems");

            // The DASHBOARD_SCREEN tag is shared by the gallery and the purchase item gallery.
            // Back from the gallery goes to news updates, from the purchase gallery it takes the
            // default action, and for any other fragment under this tag it does nothing.
            if (dashboardFrgmt != null) {
                if (dashboardFrgmt instanceof VeneerGalleryFragment) {
                    changeFragment(new NewsUpdatesFragment(), "newsUpdates");
                } else if (dashboardFrgmt instanceof PurchaseItemGalleryFragment) {
                    super.onBackPressed();
                }
            } else if (updateScreenFragment != null && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                if (updateScreenFragment instanceof InvoiceListActivity) {
                    super.onBackPressed();
                }

                Log.e("TAG", "fragment1 back state");
            } else if (selectitems != null) {
                if (selectitems instanceof SelectedItemsFragment) {
                    changeFragment(new VeneerGalleryFragment(), DASHBOARD_SCREEN);
                    Log.e("ChangeFragment", DASHBOARD_SCREEN);
                }
            } else {
                // With no matching tag, the default action runs; on an empty back stack it
                // finishes the activity.
                super.onBackPressed();
            }

        }
    }

    /**
     * Opens the gallery for the newest notification's group, or with no group when the list is
     * null or empty. For example, a list of three opens the group of the item at index 2.
     */
    private void openAssignNewGroup(ArrayList<NotificationVo> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        if (size == 0) {
            changeFragment(VeneerGalleryFragment.newInstance(null), DASHBOARD_SCREEN);

        } else {
            changeFragment(VeneerGalleryFragment.newInstance(list.get(size - 1).getGroup_id()), DASHBOARD_SCREEN);
        }
    }

    /**
     * Uses the last notification the same way: its status id and inquiry code open a prefilled
     * order form. A null or empty list opens a blank form.
     */
    private void openOrderForm(ArrayList<NotificationVo> list) {
        int size = 0;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        if (size == 0) {
            changeFragment(new OrderFormFragment(), ORDER_FORM);
            Log.e("TTT", "openOrderForm if...");
        } else {
            String inquiryCode = list.get(size - 1).getOrderInquiryCode();
            changeFragment(OrderFormFragment.newInstance(list.get(size - 1).getOrderStatusId(), inquiryCode, null), ORDER_FORM);
            Log.e("TTT", "openOrderForm else...");
        }
    }

    /**
     * Confirms logout in a dialog; Cancel does nothing. Confirming while offline only shows a
     * toast; otherwise the logout task posts to WsUrl.Base_URL.
     */
    private void actionLogOut() {
        new AlertDialog.Builder(HomeActivity.this)
                .setTitle("Logout")
                .setMessage("Are you sure?")

                .setPositiveButton("Log out", (dialog, which) -> {
                    if (!Share.isNetworkAvaliable(activity)){
                        Toast.makeText(activity,"No Internet Connection", Toast.LENGTH_SHORT).show();
                    }else {
                        new HttpAsyncTask_logout().execute(WsUrl.Base_URL);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onClick(View v) {
        // Every icon except the edit button closes the drawer and then navigates. The close button
        // only closes the drawer.
        switch (v.getId()) {
            case R.id.imgBellIcon:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                changeFragment(new NotificationFragment(), "loyaltyPoint");
                break;
            case R.id.img_edit:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                // The flag is set before the profile screen opens. That screen is added without a
                // tag, so none of the tag lookups in onBackPressed match it.
                Share.edit_architect = true;
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction trans = fm.beginTransaction();
                trans.replace(R.id.ch_flMainContainer, new ProfileFragment());
                trans.disallowAddToBackStack();
                trans.commit();
                break;
            case R.id.imgDrawerClose:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.imgSelectionIcon:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                changeFragment(new SelectedItemsFragment(), "selectItems");
                break;
        }
    }

    /**
     * Rebuilds the selected gallery items from the JSON saved under "selected_gallery". It fills
     * both static collections in VeneerGalleryFragment and sets the selection badge.
     */
    private void getSaveSelectList() {
        String json = AppSetting.getString(this, "selected_gallery", "");
        Log.e("json",json);
        List<GroupList.Data> obj = new ArrayList<>();
        // An empty string means nothing was saved. obj then stays an empty list, the loop is
        // skipped and the badge is hidden.
        if (!json.equals("")) {
            Type type = new TypeToken<List<GroupList.Data>>() {
            }.getType();
            obj = new Gson().fromJson(json, type);
            // The same JSON is parsed a second time, so mSelectedList2 and obj are separate lists
            // with equal content.
            VeneerGalleryFragment.mSelectedList2 = new Gson().fromJson(json, type);
        }


        for (int i = 0; i < obj.size(); i++) {
            Log.e("mSelectedList2", VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId());
            // Keys are product group ids parsed as ints, e.g. "12" becomes 12. A repeated id
            // overwrites the earlier entry, and a non-numeric id throws NumberFormatException.
            VeneerGalleryFragment.mSelectedList.put(Integer.parseInt(VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId()), VeneerGalleryFragment.mSelectedList2.get(i));
        }
        if (obj.size() == 0) {
            if (tv_selection_count != null) {
                tv_selection_count.setVisibility(View.GONE);
            }
        } else {
            if (tv_selection_count != null) {
                // The badge shows the number of saved items, e.g. three saved entries show "3".
                tv_selection_count.setText(String.valueOf(obj.size()));
                tv_selection_count.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posts the logout action off the main thread, then shows the server's message in a dialog.
     * Pressing OK stops DownloadService and opens the re-login screen.
     */
    public class HttpAsyncTask_logout extends AsyncTask<String, Void, String> {
        String error;
        /**
         * Set true only when the server answers with response_code "200". error then holds
         * "message"; otherwise it holds "error".
         */
        boolean add_arrchitect_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            // Both branches build the same dialog, so every result ends with the service stopped
            // and the re-login screen opened once OK is pressed.
            CommonUtil.dismissProgressDialog();

            if (add_arrchitect_responce) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", (dialog, which) -> {
                    stopService();
                    Util.openReLoginActivity(activity);
                });
                alertDialogBuilder.show();

            } else {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", (dialog, which) -> {
                    stopService();
                    Util.openReLoginActivity(activity);
                });
                alertDialogBuilder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {

                HttpClient httpClient;
                httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();
                // accumulate on a key not yet present behaves like put, so the body is a flat
                // object with auth_token and action.
                json.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                json.accumulate("action", "logout");

                // The body is sent as JSON with the content type set to match.
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json.toString()));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // The whole body is read into result before parsing. A body that is not JSON, or
                // that lacks response_code, throws JSONException.
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject resposnce = new JSONObject(result);
                    String responce_code = resposnce.getString("response_code");

                    if (responce_code.equals("200")) {
                        add_arrchitect_responce = true;
                        error = resposnce.getString("message");

                    } else {
                        error = resposnce.getString("error");
                    }
                }


            } catch (JSONException | IOException e) {
                // JSON and I/O failures are only printed. error then stays unset, and
                // onPostExecute still shows the dialog.
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Binds DrawerItem icons and titles into grid cells. It keeps the list it is given, so a new
     * adapter is set whenever the menu changes.
     */
    private class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

        private ArrayList<DrawerItem> drawerMenuList;

        public DrawerAdapter(ArrayList<DrawerItem> drawerMenuList) {
            this.drawerMenuList = drawerMenuList;
        }

        @Override
        public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_main_drawer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DrawerViewHolder holder, int position) {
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

            private DrawerViewHolder(View itemView) {
                super(itemView);
                imgIcon = itemView.findViewById(R.id.imgIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                itemView.setOnClickListener(v -> {
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                    // Routes by the item's own id, not its position, so removing items from the
                    // list never changes which screen a cell opens.
                    navigationBtnClick(drawerMenuList.get(getAdapterPosition()).getId());
                });
            }

        }

    }

}
