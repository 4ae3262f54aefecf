/*
 * Shows the signed-in user's notifications in a list and provides two helpers for notification
 * images. After the view exists, initView points the side-menu button at the drawer of the home
 * screen that matches the stored user type. It then posts an "updates" request and fills the
 * RecyclerView with a NotificationAdapter built from the reply. RetrieveBitmap downloads one image
 * off the main thread and sizes it to the screen. ViewpagerAdapter pages through image URLs, sizes
 * each by its layout type, and on a tap opens either a link or the gallery screen.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.adapter.NotificationAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.NotificationList;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    ViewPager viewPager;
    NotificationAdapter notificationAdapter;
    Timer timer;

    public int[] list = {
            R.color.black,
            R.color.color_brown,
            R.color.colorAccent,
            R.color.menu_text_color

    };
    int currentPage = 0;

    /**
     * Factory that stores both strings in the argument Bundle so they survive fragment recreation;
     * onCreate reads them back into mParam1 and mParam2.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from the arguments rather than from constructor parameters.
     */
    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    /**
     * initView runs here rather than in onCreateView because it looks up child views and needs the
     * inflated layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    RecyclerView recyclerView;

    /**
     * The user type stored in AppSetting picks which activity's static drawer the menu button
     * opens. dealer and dealer_sub_user share HomeActivity's drawer, and any other value,
     * including the empty default, leaves the button with no click listener.
     */
    public void initView(View view) {


        //Toolbar
        if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("dealer"))
            view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START));
        else if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("architect_user"))
            view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> ArchitectHomepageActivity.drawer.openDrawer(GravityCompat.START));
        else if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("public"))
            view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> PublicHomeActivity.mDrawerLayout.openDrawer(GravityCompat.START));
        else if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("dealer_sub_user"))
            view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START));

        recyclerView = view.findViewById(R.id.rv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Public users send no auth_token and every other type does; user_type and type_id come
        // from the stored session and default to empty strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "updates");
        if (!AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("public")) {
            map.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));

        }
        map.put("user_type", AppSetting.getString(getActivity(), "user_type", ""));
        map.put("type_id", AppSetting.getString(getActivity(), "user_id", ""));

        // Retrofit runs the request off the main thread and on Android delivers onResponse and
        // onFailure on the main thread, so the callback can set the adapter directly.
        ApiClient.getApiService().apiNotification(map).enqueue(new Callback<NotificationList>() {
            @Override
            public void onResponse(Call<NotificationList> call, Response<NotificationList> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    NotificationList notificationList = response.body();
                    // An authentication error code ends handling here, before the success flag is
                    // read, so neither a list nor a toast is shown for it.
                    if (Util.isAuthenticationError(requireContext(), notificationList.getResponseCode())) {
                        return;
                    }

                    // On success a new adapter with the full returned list replaces any previous
                    // one, with no paging. Otherwise the server's error text is shown as a short
                    // toast.
                    if (response.body().getSuccess()) {
                        List<NotificationList.Datum> list = notificationList.getData();
                        recyclerView.setAdapter(new NotificationAdapter(list));


                    } else {
                        DialogUtil.dismissProgressDialog();
                        Toast.makeText(requireContext(), notificationList.getError(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<NotificationList> call, Throwable t) {
                // A network or parse failure only logs the stack trace and closes the shared
                // progress dialog, and the list stays as it was.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });


    }

    /**
     * Downloads the bitmap at the first URL passed to execute on a background thread and sets it
     * into the ImageView on the UI thread. The context must be an Activity because onPostExecute
     * casts it to read the display size.
     */
    public static class RetrieveBitmap extends AsyncTask<String, Void, Bitmap> {
        ImageView iv;
        Context context;

        public RetrieveBitmap(ImageView iv, Context context) {
            this.iv = iv;
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                // An IOException yields null, which onPostExecute then passes to setImageBitmap.
                return BitmapFactory.decodeStream(new URL(urls[0]).openConnection().getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            (((Activity) context).getWindowManager()).getDefaultDisplay().getMetrics(displayMetrics);
            int screen_height = displayMetrics.heightPixels;
            int screen_width = displayMetrics.widthPixels;


            iv.setAdjustViewBounds(true);
            // adjustViewBounds keeps the aspect ratio while the view is capped at the full screen
            // width and half that in height; on a 1080-pixel-wide screen that is at most 1080 wide
            // by 540 high.
            iv.setMaxHeight(screen_width / 2);
            iv.setMaxWidth(screen_width);
            iv.setImageBitmap(bmp);

        }
    }

    /**
     * Pages through notification image URLs with one ImageView per URL. All pages share one link,
     * id and image_type, so a tap acts the same whichever image is showing. The context must be a
     * FragmentActivity because it is cast to Activity and FragmentActivity.
     */
    public static class ViewpagerAdapter extends PagerAdapter {
        List<String> images;
        String link, image_type, id;

        Context context;

        public ViewpagerAdapter(Context context, List<String> images, String link, String id, String image_type) {
            this.context = context;
            this.images = images;
            this.link = link;
            this.id = id;
            this.image_type = image_type;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is identified by its root view, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_image_item2, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            ProgressBar progressBar = view.findViewById(R.id.noti_progressbar);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screen_height = displayMetrics.heightPixels;
            int screen_width = displayMetrics.widthPixels;

            // image_type sets the height cap against the screen width: vertical allows twice the
            // width, horizontal half, and square equal. On a 1080-pixel-wide screen those caps are
            // 2160, 540 and 1080, and any other value sets no caps.
            if (image_type.equals("vertical")) {
                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(screen_width * 2);
                imageView.setMaxWidth(screen_width);
            } else if (image_type.equals("horizontal")) {

                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(screen_width / 2);
                imageView.setMaxWidth(screen_width);

            } else if (image_type.equals("square")) {

                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(screen_width);
                imageView.setMaxWidth(screen_width);
            }
            // Both listener methods hide this page's spinner and return false, which lets Glide go
            // on with its default handling, so on success the drawable is still set into
            // imageView.
            Glide.with(context).load(images.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);

                    return false;
                }
            }).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty link opens the gallery inside the app, and any other link is handed
                    // to the system as an ACTION_VIEW intent. Both paths first store this
                    // adapter's id in the static Constant.NOTIFICATION_ID.
                    if (link.equals("")) {
                        Constant.NOTIFICATION_ID = id;
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        // Popping inclusively to the first back-stack entry clears the whole
                        // stack, so repeated taps leave only one gallery entry. With an empty
                        // stack nothing is popped.
                        if (fm.getBackStackEntryCount() > 0) {
                            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
                            fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        VeneerGalleryFragment galleryFragment = new VeneerGalleryFragment();
                        // The gallery replaces whatever is in notification_layout_main under the
                        // tag assignGroup and is added to the back stack, so Back returns to the
                        // previous content.
                        fragmentTransaction.replace(R.id.notification_layout_main, galleryFragment, "assignGroup");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } else {
                        Constant.NOTIFICATION_ID = id;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        context.startActivity(intent);

                    }

                }
            });

            // PagerAdapter expects the page to be attached to the container here, and destroyItem
            // removes the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

}
