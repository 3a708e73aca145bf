/*
 * Shows a remote image. It tries the in-memory bitmap cache, then the url's cache file on disk,
 * and only then asks ImageDownloadTask to fetch the image. While nothing is found, it shows the
 * android:src placeholder or, failing that, a busy animation, and sets loading. Requests go out
 * only while the view is attached: setImageUrl or attaching starts one, and detaching cancels it.
 * showCachedImage and showMissingImage are the ImageCallback entry points, and both end loading.
 */
package com.welbemex.kurogo.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import unnamed.DrawableResources;
import unnamed.KurogoUrl;
import unnamed.LruMap;
import unnamed.ImageDownloadTask;
import unnamed.ImageCallback;

public class AsyncRemoteImageView extends ImageView  implements ImageCallback {

    /**
     * Set when a download is needed and cleared once a cached or missing image is shown; attaching
     * and the delayed busy animation both check it.
     */
    boolean loading = false;
    private boolean attached = false;
    private final boolean showsLoadingIndicator;
    private final int placeholderResId;
    private LruMap bitmapCache;
    private String url;

    public AsyncRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attrs must be non-null here; a value of 0 means no android:src placeholder was given.
        placeholderResId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "src", 0);

        showsLoadingIndicator = attrs.getAttributeBooleanValue(
                "http://schemas.kurogo.org/android", "showsLoadingIndicator", true);
    }

    public String getImageUrl() {
        return url;
    }

    public void setURL(String url) {
        setImageUrl(url);
    }

    public void setBitmapCache(LruMap bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public void setImageUrl(String url) {
        this.url = url;
        if (this.url == null) {
            showMissingImage();
        } else if (!showCachedImage()){
            setScaleType(ScaleType.CENTER);
            if (placeholderResId != 0) {
                setImageDrawable(getResources().getDrawable(placeholderResId));
            } else if (showsLoadingIndicator) {
                // The animation starts only if loading is still set 500 ms later, so an image that
                // arrives within half a second never shows the animation running.
                final AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(DrawableResources.busybox);
                setImageDrawable(drawable);

                // delay the busybox
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (loading) {
                            drawable.start();
                        }

                    }
                }, 500);
            }

            loading = true;
            // A detached view leaves the request to onAttachedToWindow.
            if (attached) {
                ImageDownloadTask.requestImage(this.url, this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        if (url != null && loading) {
            // only make a request if we have cached nothing valid
            ImageDownloadTask.requestImage(url, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (url != null) {
            // The request is cancelled on every detach, whether or not one is pending.
            ImageDownloadTask.cancelRequest(url, this);
        }
    }

    @Override
    public final boolean showCachedImage() {
        if (bitmapCache == null) {
            // Without a shared cache, each view creates its own LruMap constructed with 1.
            setBitmapCache(new LruMap(1));
        }

        Bitmap image = (Bitmap) bitmapCache.get(url);
        if (image == null && url != null) {
            // check the disk cache if we have no image in memory
            KurogoUrl kurogoUrl = KurogoUrl.getInstance(url);
            File cacheFile = kurogoUrl.getCacheFile();
            String cachePath = null;

            if (cacheFile != null && cacheFile.exists()) {
                cachePath = cacheFile.getPath();
            }

            if (cachePath != null) {
                // If the file fails to decode, image stays null and the method returns false.
                image = BitmapFactory.decodeFile(cachePath);
                if (image != null) {
                    bitmapCache.putMostRecent(url, image);
                }
            }
        }

        if (image != null){
            setScaleType(ScaleType.FIT_CENTER);
            setImageBitmap(image);
            // Clearing loading keeps a pending busy animation from starting and stops a later
            // attach from requesting the image again.
            loading = false;
            return true;
        }
        return false;
    }

    @Override
    public final void showMissingImage() {
        setScaleType(ScaleType.CENTER);
        setImageResource(DrawableResources.photo_missing);
        loading = false;
    }

}
