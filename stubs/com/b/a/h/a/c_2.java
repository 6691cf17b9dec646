package com.b.a.h.a;

/** Stand-in for Glide's GlideAnimation; the code only passes it through. */
public interface c_2<R> {
}
