package com.b.a.h.b;

import com.b.a.h.a.c_2;

/** Stand-in for Glide's SimpleTarget: a(resource, animation) is onResourceReady. */
public abstract class h<Z> implements k<Z> {
    public abstract void a(Z resource, c_2<? super Z> glideAnimation);
}
