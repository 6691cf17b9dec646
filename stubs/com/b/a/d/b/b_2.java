package com.b.a.d.b;

/** Stand-in for Glide's DiskCacheStrategy; e maps it to Glide's own by name. */
public enum b_2 {
    /**
     * Only NONE; Glide's DiskCacheStrategy also has ALL, SOURCE and RESULT.
     */
    NONE
}
