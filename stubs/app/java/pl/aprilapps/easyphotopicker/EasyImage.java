/*
 * Replacement for the image-picker library pl.aprilapps.easyphotopicker (its 1.3 call forms),
 * written for this app from its callers: a chooser between the gallery and the camera, and the
 * picked image handed back as a file of the app's cache.
 * Camera capture needs the app's FileProvider "<package>.easyphotopicker.fileprovider" with a
 * cache-path that covers the cache folder "EasyImage/"; without it only the gallery is offered.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class EasyImage {

    /** Request code of the chooser; the activity's onActivityResult receives it. */
    private static final int REQUEST_CHOOSER = 7460;

    private static final String TAG = "EasyImage";
    private static final String FOLDER = "EasyImage";
    private static final String STATE = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_FILE = "camera_file";

    /** Where the picked image came from. */
    public enum ImageSource {
        GALLERY,
        CAMERA_IMAGE
    }

    /** Outcome of a pick, called from handleActivityResult on the caller's thread. */
    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    private static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences(STATE, Context.MODE_PRIVATE);
    }

    private static File folder(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /**
     * Opens a chooser titled chooserTitle between the gallery and, where a camera app and the file
     * provider are there, the camera. type is handed back to the callbacks unchanged. The result
     * reaches activity.onActivityResult, which passes it to handleActivityResult.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        SharedPreferences.Editor editor = state(activity).edit().putInt(KEY_TYPE, type).remove(KEY_CAMERA_FILE);

        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        List<Intent> cameras = new ArrayList<>();
        try {
            File photo = new File(folder(activity), UUID.randomUUID() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".easyphotopicker.fileprovider", photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> apps = activity.getPackageManager()
                    .queryIntentActivities(capture, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo app : apps) {
                Intent intent = new Intent(capture);
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.grantUriPermission(app.activityInfo.packageName, output,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameras.add(intent);
            }
            if (!cameras.isEmpty()) {
                editor.putString(KEY_CAMERA_FILE, photo.getAbsolutePath());
            }
        } catch (IOException | IllegalArgumentException e) {
            // No file provider for the folder: the gallery alone is offered.
            Log.w(TAG, "camera not offered: " + e);
        }
        editor.apply();

        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameras.toArray(new Parcelable[0]));
        try {
            activity.startActivityForResult(chooser, REQUEST_CHOOSER);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no chooser: " + e);
        }
    }

    /**
     * Hands the chooser's result to callbacks: onImagePicked with a file in the app's cache
     * (a gallery image is copied there first), onCanceled when the user backed out, or
     * onImagePickerError. Results of other requests are left alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CHOOSER || callbacks == null) {
            return;
        }
        SharedPreferences prefs = state(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        String cameraPath = prefs.getString(KEY_CAMERA_FILE, null);
        prefs.edit().remove(KEY_CAMERA_FILE).apply();
        File cameraFile = cameraPath != null ? new File(cameraPath) : null;
        Uri picked = data != null ? data.getData() : null;
        boolean fromCamera = picked == null && cameraFile != null;
        ImageSource source = fromCamera ? ImageSource.CAMERA_IMAGE : ImageSource.GALLERY;
        if (cameraFile != null) {
            revoke(activity, cameraFile);
        }

        if (resultCode != Activity.RESULT_OK) {
            if (cameraFile != null && cameraFile.length() == 0) {
                cameraFile.delete();
            }
            callbacks.onCanceled(source, type);
            return;
        }
        if (fromCamera) {
            if (cameraFile.length() > 0) {
                callbacks.onImagePicked(cameraFile, source, type);
            } else {
                cameraFile.delete();
                callbacks.onImagePickerError(new IOException("the camera saved no photo"), source, type);
            }
            return;
        }
        if (cameraFile != null && cameraFile.length() == 0) {
            cameraFile.delete();
        }
        if (picked == null) {
            callbacks.onImagePickerError(new IOException("no image was returned"), source, type);
            return;
        }
        File copy;
        try {
            copy = copyToCache(activity, picked);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        callbacks.onImagePicked(copy, source, type);
    }

    private static void revoke(Activity activity, File file) {
        try {
            activity.revokeUriPermission(FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".easyphotopicker.fileprovider", file),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException ignored) {
            // nothing was granted
        }
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String extension = null;
        try {
            String mime = context.getContentResolver().getType(uri);
            if (mime != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            }
        } catch (RuntimeException e) {
            // the type is only a hint for the file name
        }
        if (extension == null) {
            extension = "jpg";
        }
        File file = new File(folder(context), UUID.randomUUID() + "." + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
