// Stand-in for Glide (image loader): the disk cache choice.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    NONE
}
