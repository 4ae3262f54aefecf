/*
 * Runs a polling loop that, for dealer accounts, pages gallery records from the web service into
 * the local database and then downloads each record's thumbnail and large image to device storage.
 * A start-foreground intent posts the foreground notification, and any start other than the stop
 * action re-arms a Handler runnable that fires every PERIOD milliseconds. Ticks and asynchronous
 * callbacks share state through a download status, an update flag and a page index kept by
 * NatMarkApplication. The runnable reads that state to pick its next step, and the HTTP callbacks
 * and download listeners write it back for the next tick.
 */
package com.jalvira.nvds.service;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.androidlib.util.AppSetting;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.application.NatMarkApplication;
import com.jalvira.nvds.common.FileManager;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.pojo.GalleryList;
import com.jalvira.nvds.pojo.GalleryListDB;
import com.jalvira.nvds.pojo.User;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ResponseHandler(this) routes each form request's result back into onSuccessComplete,
 * onFailComplete or onError, tagged with the request code the caller was built with.
 */
public class BackgroundService extends Service implements OnCompleteListener {

    private static final String LOGTAG = "BackgroundService";
    /**
     * Created by startHandler and bound to the calling thread's Looper, which is the main thread
     * when called from onStartCommand. It is null until the first start, which is why onDestroy
     * and the stop path check it before calling stopHandler.
     */
    private Handler handler = null;
    private Runnable runnable;
    /**
     * Row whose images are being downloaded, loaded from the database by the runnable. It stays
     * set after its downloads finish and is replaced, possibly by null, on the next lookup.
     */
    private GalleryList galleryList;
    private Context mContext;
    private String userId;
    private DbHelper dbHelper;
    /**
     * Copied from the stored page index just before each gallery request and sent as start_index.
     */
    private int pageIndex = 0;
    /**
     * Delay in milliseconds between runnable ticks, and before the first one.
     */
    private static final int PERIOD = 500;
    /**
     * Sent as page_size in every list request built here.
     */
    private static final int MAX_ITEM = 250;
    private GroupListVo.DataVo grouplist;


    public BackgroundService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true on the first running service whose component class name equals
     * serviceClass.getName(), and false if none matches.
     */
    public static boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself serves as the Context for preferences, the database and HTTP calls.
        mContext = BackgroundService.this;
        dbHelper = new DbHelper(BackgroundService.this);
        // The runnable reads user_id again on every tick, so this value is replaced before any
        // download or request uses it.
        userId = AppSetting.getString(mContext, "user_id", "");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

        }
    }

    /**
     * Called for each startService. A null intent, which the system passes when it recreates this
     * sticky service, skips the action checks and only restarts the loop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
                // Stays empty below Android O, where NotificationCompat does not use a channel.
                String CHANNEL_ID = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CHANNEL_ID = createNotificationChannel();
                }
                Log.e(LOGTAG, "Received Start Foreground Intent ");
                Intent notificationIntent = new Intent(this, HomeActivity.class);

                // Tapping the notification opens HomeActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, 0);

                // The decoded launcher bitmap is scaled to 128x128 pixels for the large icon.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Natural")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(false).build();
                // Promotes the service to the foreground under the fixed id 101, so a later start
                // replaces the same notification rather than adding another.
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                        notification);
            } else if (intent.getAction().equals(
                    Constants.ACTION.STOPFOREGROUND_ACTION)) {
                Log.e(LOGTAG, "Received Stop Foreground Intent");
                // The stop path returns before startHandler below.
                if (handler != null) stopHandler();
                // Removes the notification before stopSelf ends the service; START_NOT_STICKY
                // keeps the system from recreating it.
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            }
        }

        // Reached for the start action, any other action and a null intent. Each call replaces the
        // loop, so repeated starts leave one pending runnable.
        startHandler();
        // Asks the system to recreate the service after it is killed, delivering a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending tick so the runnable does not fire after the service is gone;
        // downloads already started are not cancelled here.
        if (handler != null) stopHandler();
        super.onDestroy();
        Log.e(LOGTAG, "In onDestroy");
    }

    /**
     * Each call removes the previous runnable's callbacks, then replaces handler and runnable.
     * stopHandler only removes callbacks posted for the current pair.
     */
    public void startHandler() {
        if (handler != null) handler.removeCallbacks(runnable);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Read again each tick so that a change of login takes effect without restarting
                // the service.
                userId = AppSetting.getString(mContext, "user_id", "");
                // With no user, the runnable returns before postDelayed, so the loop ends until
                // startHandler runs again.
                if (userId.equalsIgnoreCase("")) {
                    Log.e(LOGTAG, "Service Return :");
                    return;
                }
                // Only dealer and dealer_sub_user accounts do any work; other user types just
                // reschedule the next tick.
                if (AppSetting.getString(mContext, "user_type", "").
                        equalsIgnoreCase("dealer")
                        || AppSetting.getString(mContext, "user_type", "").
                        equalsIgnoreCase("dealer_sub_user")) {
                    // Status values used here: -1 looks for work, 0 means a row is ready, 1 means
                    // downloads are in flight, and -2 is set after a group list failure. A status
                    // of 1 or -2 matches no branch below, so those ticks only reschedule.
                    int downStatus = NatMarkApplication.getDownStatus(mContext);
                    // No pending item is held in memory, so look it up again from idle.
                    if (downStatus == 0 && galleryList == null) {
                        downStatus = -1;
                        NatMarkApplication.setDownStatus(mContext, -1);
                    }
                    // Looks up the next pending row for this user. For example, with status -1 and
                    // a row found, the status becomes 0 and the same tick starts its download. If
                    // no row is found, the status stays -1 and the branch below may fetch another
                    // page.
                    if (downStatus == -1) {
                        try {
                            openDB();
                            galleryList = dbHelper.getDownload(userId);
                            closeDB();
                            if (galleryList != null) {
                                downStatus = 0;
                                NatMarkApplication.setDownStatus(mContext, 0);
                            }
                        } catch (IllegalStateException exp) {
                            // On IllegalStateException the database is closed and the tick goes on
                            // with the status unchanged.
                            closeDB();
                        }
                    }
                    // Status 1 is stored before the asynchronous download starts, so later ticks
                    // skip this branch until a listener writes -1 back.
                    if (downStatus == 0) {
                        // Entry in Downloading
                        NatMarkApplication.setDownStatus(mContext, 1);
                        // A thumbnail status below 1 means the thumbnail is not stored yet;
                        // otherwise only the large image remains.
                        if (galleryList.getThumb_down_status() < 1) {
                            // Download Thumb Image
                            downloadThumbImage(galleryList);
                        } else {
                            // Request for Download Large Image
                            downloadLargeImage(galleryList);
                        }
                    } else if (NatMarkApplication.isUpdateData(mContext) && NatMarkApplication.getDownStatus(mContext) == -1) {
                        // Reached only when no row was ready. A page is requested when the update
                        // flag is set and the stored status, read again here, is still -1.
                        Log.e(LOGTAG, "Update Data:");
                        String date = "";
                        // The date sent comes from checkDownload only when the last-record flag is
                        // set; otherwise an empty date is sent.
                        if (NatMarkApplication.isLastRecord(mContext)) {
                            // Last Record recorded
                            openDB();
                            date = dbHelper.checkDownload(userId);
                            closeDB();
                        }
                        // Cleared before the request so the ticks that run while it is in flight
                        // don't send it again. onSuccessComplete and onError set it back to true,
                        // while a failed gallery request leaves it false.
                        NatMarkApplication.setUpdateData(mContext, false);
                        // Taken from the store because onSuccessComplete advances the stored
                        // value, not this field.
                        pageIndex = NatMarkApplication.getPageIndex(mContext);
                        loadDataSet(date);
                    }
                }
                // Every tick that gets past the user check reposts itself here, including ticks
                // that do nothing, so the loop keeps running every 500 ms.
                handler.postDelayed(runnable, PERIOD);
            }
        };
        // The first tick runs PERIOD milliseconds after the start, not immediately.
        handler.postDelayed(runnable, PERIOD);
    }

    /**
     * Requires startHandler to have run, because handler is dereferenced. onSuccessComplete can
     * only follow a request sent from the runnable, so the handler exists there.
     */
    public void stopHandler() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Opens only when the database is closed; closeDB below closes it without checking.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) dbHelper.open();
    }

    public void closeDB() {
        dbHelper.close();
    }


    /**
     * Only gallery page responses are handled; other request codes have no effect here.
     */
    @Override
    public void onSuccessComplete(Object response, int requestId) {
        if (requestId == WsRequestCode.REQUEST_CODE_GALLERY_LIST_DB) {
            GalleryListDB obj = (GalleryListDB) response;
            userId = AppSetting.getString(mContext, "user_id", "");
            // A false status with code 409 stops the loop, the foreground notification and the
            // service, and nothing is stored.
            if (!obj.getStatus()
                    && obj.getStatus_code() == WsStatusCode.STATUS_CODE_409) {
                stopHandler();
                stopForeground(true);
                stopSelf();
                return;
            }
            // Each returned item is inserted for the current user. An empty page stores nothing
            // but still advances the page index below.
            if (obj.getData().size() > 0) {
                try {
                    if (!dbHelper.dbIsOpen()) dbHelper.open();
                    for (int index = 0; index < obj.getData().size(); index++) {
                        GalleryList item = obj.getData().get(index);
                        dbHelper.createGalleryList(item, userId);
                    }
                    dbHelper.close();
                } catch (IllegalStateException exp) {
                    dbHelper.close();
                }
            }
            // With the update flag true and status -1, the next tick first looks for new pending
            // rows and, if there are none, requests the next page.
            NatMarkApplication.setUpdateData(mContext, true);
            NatMarkApplication.setDownStatus(mContext, -1);
            // For example, a stored index of 2 becomes 3 here, and the next loadDataSet sends
            // start_index 3.
            int nextPageIndex = NatMarkApplication.getPageIndex(mContext) + 1;
            NatMarkApplication.setPageIndex(mContext, nextPageIndex);
            openDB();
            // The user row is updated if one exists for this id and otherwise created. It holds
            // the new page index, the last-record flag and the total group count.
            boolean userExist = dbHelper.checkUser(userId);
            User userItem = new User(nextPageIndex, "", NatMarkApplication.isLastRecord(mContext), NatMarkApplication.getTotalGroup(mContext));
            if (userExist) {
                dbHelper.updateUser(userItem, userId);
            } else {
                dbHelper.createUser(userItem, userId);
            }
            closeDB();

        }
    }

    /**
     * Each request code leaves a different state for the runnable to act on.
     */
    @Override
    public void onFailComplete(Object response, int requestId) {
        if (requestId == WsRequestCode.REQUEST_CODE_GALLERY_LIST_DB) {
            // With the update flag false, no further page is requested until something sets the
            // flag again. Status 0 makes the next tick download whatever row galleryList holds, or
            // look one up when it is null.
            NatMarkApplication.setUpdateData(mContext, false);
            NatMarkApplication.setDownStatus(mContext, 0);
        } else if (requestId == WsRequestCode.REQUEST_CODE_GROUP_LIST) {
            // Status -2 matches no branch of the runnable, so later ticks do nothing until the
            // status changes. Paging resets to index 0 with the last-record flag set.
            NatMarkApplication.setUpdateData(mContext, true);
            NatMarkApplication.setDownStatus(mContext, -2);
            NatMarkApplication.setLastRecord(mContext, true);
            NatMarkApplication.setPageIndex(mContext, 0);
        } else if (requestId == WsRequestCode.REQUEST_CODE_GROUP_LIST_UPDATE) {
            // Status -1 instead lets the next tick look for rows again, and request from index 0
            // if none are pending.
            NatMarkApplication.setUpdateData(mContext, true);
            NatMarkApplication.setDownStatus(mContext, -1);
            NatMarkApplication.setLastRecord(mContext, true);
            NatMarkApplication.setPageIndex(mContext, 0);
        }
    }

    /**
     * The stored page index is left unchanged, so the next idle tick asks for the same page again.
     */
    @Override
    public void onError(Object error) {
        Log.e(LOGTAG, "Error Api ");
        NatMarkApplication.setUpdateData(mContext, true);
        NatMarkApplication.setDownStatus(mContext, -1);
    }

    /**
     * Builds the channel and returns its fixed id. Creating a channel whose id already exists does
     * not add a second one, so each start reuses one channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String NOTIFICATION_CHANNEL_ID = "service_com.jalvira.nvds";
        String channelName = "service_" + getResources().getString(R.string.app_name);
        // Importance NONE gives the channel the lowest level, so its notifications do not alert
        // the user.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Builds the POST form for one gallery page. type_id and dealer_id both carry the stored
     * user_id, and the reply comes back under REQUEST_CODE_GALLERY_LIST_DB.
     */
    private void loadDataSet(String createdDate) {
        final List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token",
                AppSetting.getString(mContext, "auth_token", "")));
        valuePairs.add(new NameValuePair("action",
                "invoiceimage"));
        valuePairs.add(new NameValuePair("user_type",
                AppSetting.getString(mContext, "user_type", "")));
        valuePairs.add(new NameValuePair("type_id",
                AppSetting.getString(mContext, "user_id", "")));
        valuePairs.add(new NameValuePair("start_index", pageIndex));
        valuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        // Sent even when empty, unlike the group list forms below.
        valuePairs.add(new NameValuePair("date", createdDate));
        valuePairs.add(new NameValuePair("dealer_id",
                AppSetting.getString(mContext, "user_id", "")));

        final FormHttpCaller httpCaller = new FormHttpCaller(mContext, WsUrl.Base_URL,
                APIType.METHOD_POST, valuePairs, WsRequestCode.REQUEST_CODE_GALLERY_LIST_DB, new ResponseHandler(this));
        httpCaller.execute();
    }


    /**
     * Stores a row's thumbnail locally and records its path with thumbnail status 1. It then
     * chains to downloadLargeImage, so one call can cover both images.
     */
    public void downloadThumbImage(GalleryList obj) {

        // Placeholder URLs share one local file named missing_photo.jpg. If that file is already
        // on disk, its path is reused without a download; otherwise it is downloaded once under
        // that fixed name.
        if (obj.getImage().endsWith("missing_photo.jpg")) {
            File missingImg = new File(FileManager.createDirectory(), "missing_photo.jpg");
            if (missingImg.exists()) {
                openDB();
                obj.setThumbPath(missingImg.getAbsolutePath());
                obj.setThumb_down_status(1);
                dbHelper.updateThumbPath(obj, userId);
                closeDB();
                downloadLargeImage(obj);
            } else {
                final String dirPath = FileManager.createDirectory().getAbsolutePath();
                final String filename = "missing_photo.jpg";
                AndroidNetworking.download(obj.getImage(), dirPath, filename)
                        .setTag("downloadThumb")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                            }
                        })
                        .startDownload(new DownloadListener() {
                            // The path is rebuilt from the same directory and file name given to
                            // the download, stored on the row, and the large-image step starts
                            // from this callback.
                            @Override
                            public void onDownloadComplete() {
                                openDB();
                                String imgPath = dirPath + File.separator + filename;
                                obj.setThumbPath(imgPath);
                                obj.setThumb_down_status(1);
                                dbHelper.updateThumbPath(obj, userId);
                                closeDB();
                                // Start Download Large images
                                downloadLargeImage(obj);
                            }

                            // On failure the thumbnail status stays below 1 and the status returns
                            // to -1, so a later lookup can return the row and try the thumbnail
                            // again.
                            @Override
                            public void onError(ANError error) {
                                // handle error
                                NatMarkApplication.setDownStatus(mContext, -1);
                            }
                        });
            }

        } else {
            final String dirPath = FileManager.createDirectory().getAbsolutePath();
            // Other images are saved in the same directory under a name built from
            // FileManager.currentJavaDate() plus .jpg.
            final String filename = FileManager.currentJavaDate() + ".jpg";
            AndroidNetworking.download(obj.getImage(), dirPath, filename)
                    .setTag("downloadThumb")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            openDB();
                            String imgPath = dirPath + File.separator + filename;
                            obj.setThumbPath(imgPath);
                            obj.setThumb_down_status(1);
                            dbHelper.updateThumbPath(obj, userId);
                            closeDB();
                            // Start Download Large images
                            downloadLargeImage(obj);
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            NatMarkApplication.setDownStatus(mContext, -1);
                        }
                    });
        }

    }

    /**
     * Stores the large image and records its path with image status 1. Every outcome, including
     * failure, sets the status to -1, which hands control back to the runnable for the next row.
     */
    public void downloadLargeImage(GalleryList obj) {
        // Follows the thumbnail's placeholder rule: an existing missing_photo.jpg is reused, and
        // otherwise it is fetched once under that name.
        if (obj.getImageBig().endsWith("missing_photo.jpg")) {

            File missingImg = new File(FileManager.createDirectory(), "missing_photo.jpg");
            if (missingImg.exists()) {

                openDB();
                obj.setImgPath(missingImg.getAbsolutePath());
                obj.setImg_down_status(1);
                dbHelper.updateBigImgPath(obj, userId);
                closeDB();
                NatMarkApplication.setDownStatus(mContext, -1);
            } else {
                final String dirPath = FileManager.createDirectory().getAbsolutePath();
                final String filename = "missing_photo.jpg";

                AndroidNetworking.download(obj.getImageBig(), dirPath, filename)
                        .setTag("downloadTest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                            }
                        })
                        .startDownload(new DownloadListener() {

                            @Override
                            public void onDownloadComplete() {
                                openDB();
                                String imgPath = dirPath + File.separator + filename;
                                obj.setImgPath(imgPath);
                                obj.setImg_down_status(1);
                                dbHelper.updateBigImgPath(obj, userId);
                                closeDB();
                                NatMarkApplication.setDownStatus(mContext, -1);
                            }

                            // Failure leaves the image status unchanged. The thumbnail stays
                            // recorded, so if the row is looked up again it goes straight to this
                            // method.
                            @Override
                            public void onError(ANError error) {
                                // handle error
                                NatMarkApplication.setDownStatus(mContext, -1);
                            }
                        });


            }
        } else {
            final String dirPath = FileManager.createDirectory().getAbsolutePath();

            final String filename = FileManager.currentJavaDate() + ".jpg";
            AndroidNetworking.download(obj.getImageBig(), dirPath, filename)
                    .setTag("downloadTest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                        }
                    })
                    .startDownload(new DownloadListener() {

                        @Override
                        public void onDownloadComplete() {
                            openDB();
                            String imgPath = dirPath + File.separator + filename;
                            obj.setImgPath(imgPath);
                            obj.setImg_down_status(1);
                            dbHelper.updateBigImgPath(obj, userId);
                            closeDB();
                            NatMarkApplication.setDownStatus(mContext, -1);
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            NatMarkApplication.setDownStatus(mContext, -1);
                        }
                    });


        }

    }

    /**
     * Builds the group-list POST. start_index and page_size are always sent, while date and a
     * date_type of insert or update are added only when createdDate is non-empty. The reply
     * returns under REQUEST_CODE_GROUP_LIST, which only onFailComplete handles.
     */
    private void loadDashboardDataSet(String createdDate, boolean isInsertData) {

        final List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token",
                AppSetting.getString(mContext, "auth_token", "")));
        valuePairs.add(new NameValuePair("action",
                "grouplist"));
        valuePairs.add(new NameValuePair("user_type",
                AppSetting.getString(mContext, "user_type", "")));
        valuePairs.add(new NameValuePair("type_id",
                AppSetting.getString(mContext, "user_id", "")));
        valuePairs.add(new NameValuePair("start_index", pageIndex));
        valuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        // When the date is empty, neither date nor date_type is sent, so isInsertData matters only
        // when a date is given.
        if (!createdDate.equalsIgnoreCase("")) {
            valuePairs.add(new NameValuePair("date", createdDate));
            if (isInsertData) {
                valuePairs.add(new NameValuePair("date_type", "insert"));
            } else {
                valuePairs.add(new NameValuePair("date_type", "update"));
            }
        }

        final FormHttpCaller httpCaller = new FormHttpCaller(mContext, WsUrl.Base_URL,
                APIType.METHOD_POST, valuePairs, WsRequestCode.REQUEST_CODE_GROUP_LIST, new ResponseHandler(this));
        httpCaller.execute();

    }

    /**
     * Sends the same form as loadDashboardDataSet; only the request code differs, and it selects
     * the update-failure branch of onFailComplete.
     */
    private void loadDashboardDataSetUpdate(String createdDate, boolean isInsertData) {

        final List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("auth_token",
                AppSetting.getString(mContext, "auth_token", "")));
        valuePairs.add(new NameValuePair("action",
                "grouplist"));
        valuePairs.add(new NameValuePair("user_type",
                AppSetting.getString(mContext, "user_type", "")));
        valuePairs.add(new NameValuePair("type_id",
                AppSetting.getString(mContext, "user_id", "")));
        valuePairs.add(new NameValuePair("start_index", pageIndex));
        valuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        if (!createdDate.equalsIgnoreCase("")) {
            valuePairs.add(new NameValuePair("date", createdDate));
            if (isInsertData) {
                valuePairs.add(new NameValuePair("date_type", "insert"));
            } else {
                valuePairs.add(new NameValuePair("date_type", "update"));
            }
        }

        final FormHttpCaller httpCaller = new FormHttpCaller(mContext, WsUrl.Base_URL,
                APIType.METHOD_POST, valuePairs, WsRequestCode.REQUEST_CODE_GROUP_LIST_UPDATE, new ResponseHandler(this));
        httpCaller.execute();

    }

    /**
     * Downloads a group item's thumbnail, stores its path in the dashboard columns and sets the
     * status to -1. Unlike downloadThumbImage, it has no placeholder handling and does not chain
     * to the large image.
     */
    public void downloadDashBoardThumbImage(GroupListVo.DataVo obj) {

        final String dirPath = FileManager.createDirectory().getAbsolutePath();
        final String filename = FileManager.currentJavaDate() + ".jpg";
        AndroidNetworking.download(obj.getImage(), dirPath, filename)
                .setTag("downloadThumb")
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        openDB();
                        String imgPath = dirPath + File.separator + filename;
                        obj.setThumbPath(imgPath);
                        obj.setThumb_down_status(1);
                        dbHelper.updateDashboardThumbPath(obj, userId);
                        closeDB();
                        Log.e(LOGTAG, "Download Thumb Path " + imgPath);
                        NatMarkApplication.setDownStatus(mContext, -1);
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        NatMarkApplication.setDownStatus(mContext, -1);
                    }
                });


    }

    /**
     * The large-image counterpart for group items: success stores the path in the dashboard
     * columns, and both success and failure set the status to -1.
     */
    public void downloadDashBoardLargeImage(GroupListVo.DataVo obj) {
        final String dirPath = FileManager.createDirectory().getAbsolutePath();
        final String filename = FileManager.currentJavaDate() + ".jpg";
        AndroidNetworking.download(obj.getImageBig(), dirPath, filename)
                .setTag("downloadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                })
                .startDownload(new DownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        openDB();
                        String imgPath = dirPath + File.separator + filename;
                        obj.setImgPath(imgPath);
                        obj.setImg_down_status(1);
                        dbHelper.updateDashBoardBigImgPath(obj, userId);
                        closeDB();
                        NatMarkApplication.setDownStatus(mContext, -1);
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        NatMarkApplication.setDownStatus(mContext, -1);
                    }
                });


    }
}
