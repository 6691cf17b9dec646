package com.b.a.d.d.a;

import android.graphics.Bitmap;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/** Stand-in for Glide's GlideBitmapDrawable: b() is getBitmap. */
public final class j extends com.b.a.d.d.b.b_2 {
    /**
     * Wraps a drawable, unlike Glide's class, which is itself one.
     */
    public j(GlideBitmapDrawable d) {
        super(d);
    }

    public Bitmap b() {
        return ((GlideBitmapDrawable) d).getBitmap();
    }
}
