package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for uCrop (not served): carries the source, destination and options to UCropActivity, which crops. */
public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable("source", source);
        extras.putParcelable("destination", destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat("aspectX", x);
        extras.putFloat("aspectY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt("maxWidth", width);
        extras.putInt("maxHeight", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra("output");
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra("error");
    }

    public static final class Options {
        private final Bundle extras = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putString("format", format.name());
        }

        /**
         * Stored but never read by this crop screen, unlike uCrop, which honours it; the same
         * holds for setShowCropFrame.
         */
        public void setHideBottomControls(boolean hide) {
            extras.putBoolean("hideBottomControls", hide);
        }

        public void setShowCropFrame(boolean show) {
            extras.putBoolean("showCropFrame", show);
        }
    }
}
