package com.afollestad.appthemeengine.c;

import android.content.res.ColorStateList;
import android.view.View;

/** Stand-in for the App Theme Engine's TintHelper: tints the view with the colour. */
public final class b_2 {
    public static void a(View view, int color, boolean background) {
        // The background flag is ignored; the background tint is always set.
        view.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
