package com.b.a;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.b.a.d.d.a.j;
import com.b.a.h.b.h;
import com.b.a.h.f;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/** Stand-in for Glide's request builders: sets up the load that g_2 began and sends it into a view or target. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class e<T> {
    private final GenericRequestBuilder r;

    e(GenericRequestBuilder r) {
        this.r = r;
    }

    public e<T> a(int placeholder) {
        r.placeholder(placeholder);
        return this;
    }

    public e<T> b(int error) {
        r.error(error);
        return this;
    }

    public e<T> d() {
        r.dontAnimate();
        return this;
    }

    public e<T> a(boolean skipMemoryCache) {
        r.skipMemoryCache(skipMemoryCache);
        return this;
    }

    public e<T> a(com.b.a.d.b.b_2 strategy) {
        r.diskCacheStrategy(DiskCacheStrategy.valueOf(strategy.name()));
        return this;
    }

    public e<T> a(f<T, com.b.a.d.d.b.b_2> listener) {
        r.listener(new RequestListener<T, GlideDrawable>() {
            @Override
            public boolean onException(Exception ex, T model, Target<GlideDrawable> target, boolean first) {
                // Both callbacks pass a null target, unlike Glide, which passes the request's
                // target.
                return listener.a(ex, model, null, first);
            }

            @Override
            public boolean onResourceReady(GlideDrawable d, T model, Target<GlideDrawable> target, boolean memory, boolean first) {
                com.b.a.d.d.b.b_2 resource = d instanceof GlideBitmapDrawable ? new j((GlideBitmapDrawable) d) : new com.b.a.d.d.b.b_2(d);
                return listener.a(resource, model, null, memory, first);
            }
        });
        return this;
    }

    public void a(ImageView view) {
        r.into(view);
    }

    public e<Bitmap> j() {
        return new e<>(((DrawableTypeRequest) r).asBitmap());
    }

    public void a(h<Bitmap> target) {
        r.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The animation is null, unlike Glide, which passes the one it would run.
                target.a(bitmap, null);
            }
        });
    }
}
