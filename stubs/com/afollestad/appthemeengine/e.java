package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.res.TypedArray;

/** Stand-in for the App Theme Engine's Config: the colours come from the context's theme. */
public final class e {
    /**
     * Keys are ignored here; the App Theme Engine keeps colours per key.
     */
    public static int k(Context context, String key) {
        return a(context, android.R.attr.textColorPrimary);
    }

    public static int i(Context context, String key) {
        return a(context, android.R.attr.textColorSecondary);
    }

    public static int c(Context context, String key) {
        return a(context, android.R.attr.colorAccent);
    }

    static int a(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
