/*
 * Replacement for the image-cropping library com.theartofdev.edmodo.cropper, written for this app
 * from its callers: the user picks an image, marks the part to keep, and gets a cropped copy.
 * The app's manifest must declare com.theartofdev.edmodo.cropper.CropImageActivity.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    /** Request code of the crop screen; the fragment's onActivityResult receives it. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Result code of a crop that failed; getActivityResult(data).getError() tells why. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The outcome carried by the crop screen's result intent; null when there is no intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    public static final class ActivityBuilder {

        ActivityBuilder() {
        }

        /**
         * Opens the crop screen for fragment: it asks for an image, lets the user crop it and
         * answers fragment.onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE and RESULT_OK,
         * RESULT_CANCELED or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** file: Uri of the cropped JPEG in the app's cache; null unless the crop succeeded. */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed; null unless it did. */
        public Exception getError() {
            return error;
        }
    }
}
