/*
 * Shows a full-screen error page. startWithError puts an error's title and an HTML body into an
 * intent. For two specific error kinds the body comes from a raw-resource template; for any other
 * error it is the error's own HTML. onCreate reads those extras back into a title view, an
 * optional plain-text detail view and a WebView. As a ModuleActivity it runs through the base
 * onCreate, which builds the action bar and calls the configureActionBar override here before the
 * layout is set.
 */
package com.welbemex.kurogo.core.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.error.KurogoHttpError;

import java.util.HashMap;

import unnamed.ButtonMode;
import unnamed.AppUtils;
import unnamed.ErrorChromeClient;
import unnamed.ErrorWebViewClient;
import unnamed.IdResources;
import unnamed.Layouts;
import unnamed.NavBarController;
import unnamed.RawResources;
import unnamed.StringUtils;
import unnamed.Strings;

public class ErrorActivity extends ModuleActivity {
    /**
     * True only for an HTTP error with code 410 or a connection error with code 114, the same two
     * cases that startWithError renders from raw templates.
     */
    public static boolean isNoServerError(KurogoError error) {
        return (error instanceof KurogoHttpError && error.errorCode == 410)
                || (error instanceof KurogoConnectionError && error.errorCode == 114);
    }
    
    public static void startWithError(Context context, KurogoError error) {
        Intent intent = new Intent(context, ErrorActivity.class);
        if (error.title != null) {
            intent.putExtra("error_title", error.title);
        }

        // The 410 case passes an empty substitution map, while the 114 case below fills APP_NAME
        // into its template; any other error, including an HTTP error with a different code, falls
        // through to toHtml.
        if (error instanceof KurogoHttpError && error.errorCode == 410) {
            HashMap<String, String> substitutions = new HashMap<String, String>();
            String gone = StringUtils.renderRawResource(context, RawResources.server_gone, substitutions);
            intent.putExtra("error_html", gone);

        } else if (error instanceof KurogoConnectionError && error.errorCode == 114) {
            HashMap<String, String> substitutions = new HashMap<String, String>();
            substitutions.put("APP_NAME", AppUtils.getAppName());
            String detail = StringUtils.renderRawResource(context, RawResources.no_server_configured, substitutions);
            intent.putExtra("error_html", detail);

        } else {
            intent.putExtra("error_html", error.toHtml());
        }

        context.startActivity(intent);
    }

    /**
     * Replaces the base setup, so the root site menu is not put into the bar; the group button is
     * disabled and the title is a fixed localized string.
     */
    @Override
    public final void configureActionBar(NavBarController bar) {
        bar.setGroupButtonMode(ButtonMode.DISABLED);
        Resources r = getResources();
        String title = r.getString(Strings.generic_error_page_title);
        bar.setTitle(title);
    }
    
    // the page's title, from its WebView
    public final void updateTitle(String title) {
        ((TextView) findViewById(IdResources.errorActivityTitleText)).setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate creates actionBarHelper, which setContentLayout
        // dereferences.
        super.onCreate(savedInstanceState);

        setContentLayout(Layouts.activity_error);

        TextView errorTitleTextView = (TextView) findViewById(IdResources.errorActivityTitleText);
        TextView errorDetailTextView = (TextView) findViewById(IdResources.errorActivityDescriptionText);
        
        Intent intent = getIntent();
        
        String title = intent.getStringExtra("error_title");
        if (title != null) {
            errorTitleTextView.setText(title);
        }
        
        String message = intent.getStringExtra("error_message");
        if (message != null) {
            errorDetailTextView.setText(message);

        } else {
            // With no plain-text message the detail view is removed from the layout entirely
            // instead of leaving an empty gap.
            errorDetailTextView.setVisibility(View.GONE);
        }
        
        String html = intent.getStringExtra("error_html");
        if (html != null) {
            WebView detailWebView = (WebView) findViewById(IdResources.errorActivityDescriptionWebView);
            detailWebView.setWebViewClient(new ErrorWebViewClient(this));
            detailWebView.setWebChromeClient(new ErrorChromeClient(this));
            
            detailWebView.setVisibility(View.VISIBLE);
            
            // loadDataWithBaseURL with a null base takes the HTML string as is, without the
            // URL-encoding that loadData expects.
            detailWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
