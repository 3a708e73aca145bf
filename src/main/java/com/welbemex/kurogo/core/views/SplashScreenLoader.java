/*
 * A full-screen loader variant that inflates the splash-screen layout instead, keeps only its busy
 * box and skips the theme colors; setText changes the splash message.
 */
package com.welbemex.kurogo.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.IdResources;
import unnamed.Layouts;

public class SplashScreenLoader extends FullScreenLoader {
    public SplashScreenLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.splashscreen_loader, this, true);

        // busyBox must be assigned here, because the parent's setLoading casts its drawable.
        busyBox = (ImageView) findViewById(IdResources.splashScreenBusyBox);
    }

    public void setText(int resid) {
        // The text view is looked up on every call rather than kept in a field.
        TextView tv = (TextView) findViewById(IdResources.splashScreenTextView);
        tv.setText(resid);
    }

    public void setText(String s) {
        TextView tv = (TextView) findViewById(IdResources.splashScreenTextView);
        tv.setText(s);
    }
}
