package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen (not served): cuts the centred part of the source in the given
 * aspect ratio, scales it down to fit the maximum size, writes it to the destination in the given
 * format and returns the destination, or RESULT_ERROR with the error.
 */
public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle x = getIntent().getExtras();
        Uri destination = x.getParcelable("destination");
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(x.getParcelable("source"))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("The picked file is not an image");
            }
            int w = source.getWidth(), h = source.getHeight();
            // Without withAspectRatio both values are 0, so the ratio is NaN and the crop ends in
            // RESULT_ERROR; uCrop then crops freely.
            float ratio = x.getFloat("aspectX") / x.getFloat("aspectY");
            int cropWidth = Math.min(w, Math.round(h * ratio));
            int cropHeight = Math.min(h, Math.round(cropWidth / ratio));
            Bitmap crop = Bitmap.createBitmap(source, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
            // Unset maximums are 0, which also ends in RESULT_ERROR; uCrop then sets no limit.
            float scale = Math.min(1f, Math.min((float) x.getInt("maxWidth") / cropWidth, (float) x.getInt("maxHeight") / cropHeight));
            if (scale < 1f) {
                crop = Bitmap.createScaledBitmap(crop, Math.round(cropWidth * scale), Math.round(cropHeight * scale), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                crop.compress(Bitmap.CompressFormat.valueOf(x.getString("format")), 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("output", destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra("error", e));
        }
        finish();
    }
}
