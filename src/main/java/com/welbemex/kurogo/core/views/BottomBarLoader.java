/*
 * A bottom bar that shows either a busy animation with updating text or a refresh button with
 * offline text, as chosen by setIndicatorMode. The constructor inflates the bar layout into this
 * view and keeps references to its three children. Attaching and detaching start or stop the busy
 * animation half a second later, but only if the busy box is visible at that moment.
 */
package com.welbemex.kurogo.core.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.IdResources;
import unnamed.Layouts;
import unnamed.Strings;
import unnamed.IndicatorMode;

public class BottomBarLoader extends LinearLayout {
    /**
     * Holds the last mode passed in, including values the switch ignores.
     */
    private int indicatorMode;
    private ImageView busyBox;
    private ImageView refreshButton;
    private TextView loaderText;

    public BottomBarLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.bottom_bar_loader, this, true);

        busyBox = (ImageView) findViewById(IdResources.busyBox);
        refreshButton = (ImageView) findViewById(IdResources.bottomBarRefreshButton);
        loaderText = (TextView) findViewById(IdResources.bottomBarLoaderText);
    }

    public int getIndicatorMode() {
        return indicatorMode;
    }

    @Override
    public void onAttachedToWindow() {
        // The animation starts here if the busy box was visible when the view was attached, and
        // otherwise when the mode turns to UPDATING.
        if (busyBox.getVisibility() == VISIBLE) {
            // The busy box drawable must be an AnimationDrawable, or this cast throws.
            final AnimationDrawable drawable = (AnimationDrawable) busyBox.getDrawable();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    drawable.start();
                }
            }, 500);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // When the view is detached with the box visible, the animation stops 500 ms later.
        if (busyBox.getVisibility() == VISIBLE) {
            final AnimationDrawable drawable = (AnimationDrawable) busyBox.getDrawable();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    drawable.stop();
                }
            }, 500);
        }
    }

    public void setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
        switch(indicatorMode) {
            // UPDATING starts the animation at once, without the half-second delay used on attach.
            case IndicatorMode.UPDATING:
                busyBox.setVisibility(View.VISIBLE);
                ((AnimationDrawable) busyBox.getDrawable()).start();
                refreshButton.setVisibility(View.GONE);
                loaderText.setText(getContext().getString(Strings.common_updating));
                break;
            // OFFLINE swaps the busy box for the refresh button, whose click handler comes from
            // setRefreshButtonListener.
            case IndicatorMode.OFFLINE:
                busyBox.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                loaderText.setText(getContext().getString(Strings.showing_offline_content));
                break;
            // Any other mode is stored but leaves the views unchanged.
            default:
                break;
        }
    }

    public void setRefreshButtonListener(View.OnClickListener l) {
        refreshButton.setOnClickListener(l);
    }
}
