package com.b.a;

import android.content.Context;
import android.net.Uri;
import com.bumptech.glide.Glide;

/** Stand-in for Glide under the name the code uses (b: with, a: get); hands the work on to Glide 3.7.0. */
public final class g_2 {
    private final Context c;

    private g_2(Context c) {
        this.c = c;
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public e<Uri> a(Uri uri) {
        return new e<>(Glide.with(c).load(uri));
    }

    public e<Integer> a(int resourceId) {
        return new e<>(Glide.with(c).load(resourceId));
    }

    public void i() {
        Glide.get(c).clearMemory();
    }

    public void j() {
        Glide.get(c).clearDiskCache();
    }
}
