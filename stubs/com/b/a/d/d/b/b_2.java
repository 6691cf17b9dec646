package com.b.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** Stand-in for Glide's GlideDrawable: holds the drawable that Glide loaded. */
public class b_2 {
    protected final GlideDrawable d;

    public b_2(GlideDrawable d) {
        this.d = d;
    }
}
