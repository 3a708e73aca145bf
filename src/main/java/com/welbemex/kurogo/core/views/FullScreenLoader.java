/*
 * A full-screen loading overlay whose visibility drives its busy animation. Every setVisibility
 * call goes through setLoading, which schedules the animation to start or stop 500 ms later.
 * initViews runs from the constructor and must assign busyBox; a subclass can override it to
 * inflate a different layout.
 */
package com.welbemex.kurogo.core.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.IdResources;
import unnamed.Layouts;
import unnamed.SiteTheme;

public class FullScreenLoader extends LinearLayout {
    private boolean loading;

    /**
     * Runs during construction, before any subclass fields are initialised, and also applies the
     * site theme colors.
     */
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.full_screen_loader, this, true);

        busyBox = (ImageView) findViewById(IdResources.fullScreenBusyBox);

        SiteTheme theme = SiteTheme.getInstance();
        findViewById(IdResources.fullScreenLoadingContainer).setBackgroundColor(theme.fullscreenLoaderBackgroundColor);
        TextView textView = (TextView) findViewById(IdResources.fullScreenTextView);
        textView.setTextColor(theme.fullscreenLoaderForegroundColor);

        loading = false;
    }

    protected ImageView busyBox;

    public FullScreenLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void setLoading(boolean b) {
        // setLoading calls setVisibility, which calls setLoading again; the inner call sees the
        // flag already updated and returns, so there is no loop.
        if (b != loading) {
            loading = b;
            final AnimationDrawable drawable = (AnimationDrawable) busyBox.getDrawable();
            // delay the busybox
            if (loading) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        drawable.start();
                    }
                }, 500);

                setVisibility(VISIBLE);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        drawable.stop();
                    }
                }, 500);

                // When loading ends, GONE is set first. For example, setVisibility(INVISIBLE) sets
                // GONE inside setLoading, and the outer super call then leaves the view INVISIBLE.
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE counts as loading.
        setLoading(visibility == VISIBLE);
        super.setVisibility(visibility);
    }
}
