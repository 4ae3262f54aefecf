/*
 * Runs an Android service that, for a stored dealer or dealer sub-user, downloads gallery images
 * one at a time from a local database queue and refills that queue from a paged web request.
 * Control runs as a chain. downloadNext asks DbHelper for the next pending item, and
 * downloadThumbImage starts an asynchronous download whose callbacks record the result and call
 * downloadNext again. When the queue is empty, loadDataSet posts for the next page, and
 * onSuccessComplete stores the rows, advances the saved page index and resumes the chain. The
 * serviceRunning flag is set in initService and cleared in stopThisService; downloadNext and the
 * download-complete callbacks return early when it is false. The database is opened and closed
 * around each access rather than held open across a download.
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
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.androidlib.util.AppSetting;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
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
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.pojo.GalleryList;
import com.jalvira.nvds.pojo.GalleryListDB;
import com.jalvira.nvds.pojo.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCompleteListener so that the form request in loadDataSet reports back through
 * onSuccessComplete or onFailComplete, matched by request code.
 */
public class DownloadService extends Service implements OnCompleteListener {

    /**
     * Request code passed to FormHttpCaller and checked in both completion callbacks to recognise
     * the gallery page response.
     */
    private static final int RC_GALLARY_LIST = 120;

    private final String TAG = getClass().getSimpleName();
    /**
     * Sent as page_size with each page request.
     */
    private final int MAX_ITEM = 250;

    /**
     * Once false, downloadNext does nothing, so callbacks that arrive after a stop do not start
     * further downloads.
     */
    private boolean serviceRunning = false;
    /**
     * Restored from NatMarkApplication in onCreate and raised by one after each handled page, so a
     * recreated service requests the page after the last one stored.
     */
    private int pageIndex = 0;
    private Context mContext;
    private DbHelper dbHelper;
    /**
     * Every database row this service reads or writes is keyed by this id.
     */
    private String userId;

    /**
     * Scans the services reported by ActivityManager and matches on fully qualified class name;
     * returns false when none match.
     */
    public static boolean isMyServiceRunning(Activity activity, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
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
        mContext = this;
        dbHelper = new DbHelper(mContext);
        // Read only here, so a user id stored while the service is alive is not seen until the
        // service is created again.
        userId = AppSetting.getString(mContext, "user_id", "");
        pageIndex = NatMarkApplication.getPageIndex(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start action posts the notification and falls through to initService. The stop
        // action ends the service and returns START_NOT_STICKY so it is not recreated. A null
        // intent, as on a sticky restart, goes straight to initService.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.jalvira.nvds.action.startforeground")) {
                // Before Android O the channel id stays empty; NotificationCompat does not use it
                // on those releases.
                String CHANNEL_ID = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CHANNEL_ID = createNotificationChannel();
                }

                Intent notificationIntent = new Intent(this, HomeActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

                // The launcher bitmap is scaled to 96 by 96 pixels for the large icon.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(false)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 96, 96, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(false).build();
                Log.d(TAG, "Received Start Foreground Intent ");
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
            } else if (intent.getAction().equals("com.jalvira.nvds.action.stopforeground")) {
                Log.d(TAG, "Received Stop Foreground Intent");
                stopThisService();
                return START_NOT_STICKY;
            }
        }
        Log.d(TAG, "initService");
        initService();
        Log.d(TAG, "START_STICKY");
        // START_STICKY lets the system recreate a killed service; that restart runs initService
        // again and resumes from the database queue and stored page index.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears serviceRunning so download callbacks still in flight stop the chain.
        stopThisService();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Registers the channel with IMPORTANCE_NONE and returns its id; called only on Android O and
     * later, where NotificationChannel exists.
     */
    private String createNotificationChannel() {
        String CHANNEL_ID = "com.jalvira.nvds_downloadService";
        String CHANNEL_NAME = "Download Service";
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return CHANNEL_ID;
    }

    /**
     * Each failing check logs and returns without starting the chain. The checks are the storage
     * permission test, an empty user id, and a user type that is neither dealer nor
     * dealer_sub_user, compared ignoring case.
     */
    private void initService() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Permission not granted");
            return;
        }
        if (userId.equalsIgnoreCase("")) {
            Log.e(TAG, "User is not valid");
            return;
        }
        if (!AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer") &&
                !AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Log.e(TAG, "User is not dealer or sub_user");
            return;
        }
        // The flag is cleared by the 409 branch of onSuccessComplete, so after that point each
        // start stops the service at once.
        if (NatMarkApplication.needToDownload(mContext)) {
            serviceRunning = true;
            downloadNext();
        } else {
            stopThisService();
        }
    }

    /**
     * The flag is cleared first so callbacks arriving during shutdown return early;
     * stopForeground(true) also removes the notification. Called from several paths, including
     * onDestroy.
     */
    private void stopThisService() {
        Log.d(TAG, "stopThisService");
        serviceRunning = false;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Takes one pending item per call and closes the database before the asynchronous download
     * begins. With no pending item it fetches the next page when Constants.purchaseHistoryAttach
     * is true, and otherwise stops.
     */
    private void downloadNext() {
        if (!serviceRunning) return;
        openDB();
        GalleryList gallery = dbHelper.getDownload(userId);
        closeDB();
        if (gallery != null) {
            downloadThumbImage(gallery);
        } else {
            if (Constants.purchaseHistoryAttach) {
                loadDataSet();
            } else {
                stopThisService();
            }
        }
    }

    /**
     * Opens only when not already open, so back-to-back calls do not open a second time.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    /**
     * The null check covers calls made before onCreate has built the helper.
     */
    public void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Builds the POST form for one page. start_index carries pageIndex itself, for example 0, then
     * 1, then 2, with page_size 250. The stored user id is sent as both type_id and dealer_id. The
     * reply reaches this listener through ResponseHandler with RC_GALLARY_LIST.
     */
    private void loadDataSet() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(mContext, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "invoiceimage"));
        nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(mContext, "user_type", "")));
        nameValuePairList.add(new NameValuePair("type_id", AppSetting.getString(mContext, "user_id", "")));
        nameValuePairList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairList.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairList.add(new NameValuePair("date", ""));
        nameValuePairList.add(new NameValuePair("dealer_id", AppSetting.getString(mContext, "user_id", "")));
        FormHttpCaller caller = new FormHttpCaller(mContext, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, RC_GALLARY_LIST, new ResponseHandler(this));
        caller.execute();
    }

    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        if (requestCode == RC_GALLARY_LIST) {
            GalleryListDB galleryListDB = (GalleryListDB) response;
            // 409 from the server: nothing more to download for this user
            if (!galleryListDB.getStatus() && galleryListDB.getStatus_code() == WsStatusCode.STATUS_CODE_409) {
                NatMarkApplication.setNeedToDownload(mContext, false);
                stopThisService();
                return;

            }
            // A total_records value that is not numeric is logged and skipped, leaving the stored
            // total unchanged, and handling continues.
            try {
                NatMarkApplication.setTotalImageCount(mContext, Integer.parseInt(galleryListDB.getTotalRecords()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Inserts one row per item under userId. On IllegalStateException the database is
            // closed and the loop ends, but rows already inserted stay.
            if (galleryListDB.getData().size() > 0) {
                try {
                    openDB();
                    for (int i = 0; i < galleryListDB.getData().size(); i++) {
                        GalleryList gal = galleryListDB.getData().get(i);
                        dbHelper.createGalleryList(gal, userId);
                    }
                    closeDB();
                } catch (IllegalStateException e) {
                    closeDB();
                }
            }
            // Advanced after every response that is not the 409 case, including a page with no
            // items.
            pageIndex += 1;
            NatMarkApplication.setPageIndex(mContext, pageIndex);
            openDB();
            // The user row mirrors saved progress: inserted the first time, updated afterwards.
            // Its page index is read back after setPageIndex, so it holds the new value.
            boolean userExist = dbHelper.checkUser(userId);
            User user = new User(NatMarkApplication.getPageIndex(mContext), "", NatMarkApplication.isLastRecord(mContext), NatMarkApplication.getTotalGroup(mContext));
            if (userExist) {
                dbHelper.updateUser(user, userId);
            } else {
                dbHelper.createUser(user, userId);
            }
            closeDB();
            // The rows just stored are now pending for dbHelper.getDownload, so the chain resumes
            // with them.
            downloadNext();
        }
    }

    @Override
    public void onError(Object error) {

    }

    @Override
    public void onFailComplete(Object response, int requestCode) {
        // A failed page request ends the service. needToDownload stays set, so a later start
        // retries the same stored page.
        if (requestCode == RC_GALLARY_LIST) {
            stopThisService();
        }
    }

    /**
     * Downloads one item's thumbnail. An image URL ending in missing_photo.jpg maps to one shared
     * file in the download directory. That file is reused without a network call when it exists,
     * and downloaded once under that name otherwise. Other images are saved under
     * FileManager.currentJavaDate() plus ".jpg". On success the path and status 1 are written and
     * downloadNext continues the chain.
     */
    public void downloadThumbImage(final GalleryList gallery) {
        if (gallery.getImage().endsWith("missing_photo.jpg")) {
            File missingImg = new File(FileManager.createDirectory(), "missing_photo.jpg");
            if (missingImg.exists()) {
                openDB();
                gallery.setThumbPath(missingImg.getAbsolutePath());
                gallery.setThumb_down_status(1);
                dbHelper.updateThumbPath(gallery, userId);
                closeDB();
                downloadNext();
            } else {
                final String dirPath = FileManager.createDirectory().getAbsolutePath();
                ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(gallery.getImage(), dirPath, "missing_photo.jpg");
                downloadBuilder.setTag("downloadThumb");
                downloadBuilder.setPriority(Priority.MEDIUM);
                downloadBuilder.build().setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                }).startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // After a stop the file may already be saved, but no path is recorded and
                        // the chain ends here.
                        if (!serviceRunning) return;
                        openDB();
                        String imgPath = dirPath + File.separator + "missing_photo.jpg";
                        gallery.setThumbPath(imgPath);
                        gallery.setThumb_down_status(1);
                        dbHelper.updateThumbPath(gallery, userId);
                        closeDB();
                        downloadNext();
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed download does not stop the chain. A link the server answered
                        // with an error is marked failed (2), so that the database is asked for
                        // the next pending item, not this one; with no answer it stays pending.
                        if (error.getErrorBody() != null) {
                            openDB();
                            gallery.setThumb_down_status(2);
                            dbHelper.updateThumbPath(gallery, userId);
                            closeDB();
                        }
                        downloadNext();
                    }
                });
            }
        } else {
            final String dirPath = FileManager.createDirectory().getAbsolutePath();
            final String fName = FileManager.currentJavaDate() + ".jpg";
            ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(gallery.getImage(), dirPath, fName);
            downloadBuilder.setTag("downloadThumb");
            downloadBuilder.setPriority(Priority.MEDIUM);
            downloadBuilder.build().setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                }
            }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Same early return as the placeholder branch: a late completion after
                    // stopThisService records nothing.
                    if (!serviceRunning) return;
                    openDB();
                    String imgPath = dirPath + File.separator + fName;
                    gallery.setThumbPath(imgPath);
                    gallery.setThumb_down_status(1);
                    dbHelper.updateThumbPath(gallery, userId);
                    closeDB();
                    downloadNext();
                }

                @Override
                public void onError(ANError error) {
                    // Same failure rule as the placeholder branch above: status 2 only when the
                    // server sent an error body.
                    if (error.getErrorBody() != null) {
                        openDB();
                        gallery.setThumb_down_status(2);
                        dbHelper.updateThumbPath(gallery, userId);
                        closeDB();
                    }
                    downloadNext();
                }
            });
        }
    }

    /**
     * Follows the same flow as downloadThumbImage for the full-size image, writing through
     * updateBigImgPath at HIGH priority. An item already at status 1 is passed over by calling
     * downloadNext directly.
     */
    public void downloadLargeImage(final GalleryList gallery) {
        if (gallery.getImg_down_status() == 1) {
            downloadNext();
            return;
        }
        if (gallery.getImageBig().endsWith("missing_photo.jpg")) {
            File missingImg = new File(FileManager.createDirectory(), "missing_photo.jpg");
            if (missingImg.exists()) {
                openDB();
                gallery.setImgPath(missingImg.getAbsolutePath());
                gallery.setImg_down_status(1);
                dbHelper.updateBigImgPath(gallery, userId);
                closeDB();
                downloadNext();
            } else {
                final String dirPath = FileManager.createDirectory().getAbsolutePath();
                ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(gallery.getImageBig(), dirPath, "missing_photo.jpg");
                downloadBuilder.setTag("downloadTest");
                downloadBuilder.setPriority(Priority.HIGH);
                downloadBuilder.build().setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                }).startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (!serviceRunning) return;
                        openDB();
                        String imgPath = dirPath + File.separator + "missing_photo.jpg";
                        gallery.setImgPath(imgPath);
                        gallery.setImg_down_status(1);
                        dbHelper.updateBigImgPath(gallery, userId);
                        closeDB();
                        downloadNext();
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed download writes nothing, so the item's big-image status is left
                        // unchanged before the chain continues.
                        downloadNext();
                    }
                });
            }
        } else {
            final String dirPath = FileManager.createDirectory().getAbsolutePath();
            final String fName = FileManager.currentJavaDate() + ".jpg";
            ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(gallery.getImageBig(), dirPath, fName);
            downloadBuilder.setTag("downloadTest");
            downloadBuilder.setPriority(Priority.HIGH);
            downloadBuilder.build().setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                }
            }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    if (!serviceRunning) return;
                    openDB();
                    String imgPath = dirPath + File.separator + fName;
                    gallery.setImgPath(imgPath);
                    gallery.setImg_down_status(1);
                    dbHelper.updateBigImgPath(gallery, userId);
                    closeDB();
                    downloadNext();
                }

                @Override
                public void onError(ANError error) {
                    // Same as the placeholder branch: no status is recorded on failure.
                    downloadNext();
                }
            });
        }
    }
}
