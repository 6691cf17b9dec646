package com.b.a.h;

import com.b.a.h.b.k;

/** Stand-in for Glide's RequestListener: a(Exception, ...) is onException, a(R, ...) onResourceReady. */
public interface f<T, R> {
    boolean a(Exception e, T model, k<R> target, boolean isFirstResource);

    boolean a(R resource, T model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
