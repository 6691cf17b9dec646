package com.b.a.h.b;

/** Stand-in for Glide's Target; the code only passes it through. */
public interface k<R> {
}
