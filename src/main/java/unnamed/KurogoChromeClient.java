/*
 * WebChromeClient for module WebViews. It configures WebView settings, passes page progress and
 * titles to the ModuleActivity, logs console errors and warnings, hands file-chooser requests to
 * the activity, and manages HTML5 full-screen video. When the WebView shows a custom view, the
 * client keeps its callback, drives any focused VideoView and hides the action bar. Completion,
 * playback error or hide releases the VideoView, and hide also restores the action bar from the
 * state recorded at show time. videoView, customViewCallback and videoWasPlaying are the state
 * these callbacks share.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.welbemex.kurogo.core.activity.ModuleActivity;

@SuppressWarnings("deprecation")
public class KurogoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    protected VideoView videoView;
    protected CustomViewCallback customViewCallback;
    protected boolean videoWasPlaying;
    private ModuleActivity activity;
    
    /**
     * Public so the activity can deliver results; filePathCallback receives the Uri[] chosen
     * through onShowFileChooser.
     */
    public ValueCallback fileUploadCallback;
    public ValueCallback filePathCallback;
    public Uri outputFileUri;
    
    /**
     * Static and keeps no state, so it must be called on each WebView before content loads. The
     * cache and database paths both sit under the files directory plus the app name, as <files
     * dir>/<app name>/caches/ and <files dir>/<app name>/databases/.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(Context context, WebView webView)
    {
        WebSettings webViewSettings = webView.getSettings();
        
        // Set relevant settings to app defaults
        webViewSettings.setBlockNetworkImage(false);
        webViewSettings.setBlockNetworkLoads(false);
        webViewSettings.setGeolocationEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webViewSettings.setLoadsImagesAutomatically(true);
        // Setters that only exist on later Android releases are guarded by SDK_INT, so older
        // devices never call a method they lack.
        if (Build.VERSION.SDK_INT >= 17) {
            webViewSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        webViewSettings.setNeedInitialFocus(true);
        webViewSettings.setSaveFormData(true);
        webViewSettings.setSupportMultipleWindows(false);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);

        // Turn off certain built-in capabilities
        if (Build.VERSION.SDK_INT >= 11) {
            webViewSettings.setAllowContentAccess(false);
        }
        webViewSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webViewSettings.setAllowFileAccessFromFileURLs(false);
            webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        
        // App cache
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setAppCachePath(context.getFilesDir().getPath() + "/" + AppUtils.getAppName() + "/caches/");
        
        // Zoom
        webViewSettings.setBuiltInZoomControls(true);

        // Cache
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is checked only here. A WebView configured while offline keeps
        // LOAD_CACHE_ELSE_NETWORK, which prefers cached copies, until configureWebView runs again.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        
        // Database
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setDatabasePath(context.getFilesDir().getPath() + "/" + AppUtils.getAppName() + "/databases/");
        
        if (Build.VERSION.SDK_INT >= 11) {
            webViewSettings.setDisplayZoomControls(true);
        }
        
        // Enable DOM storage
        webViewSettings.setDomStorageEnabled(true);
        
        // JavaScript
        webViewSettings.setJavaScriptEnabled(true);
        
        // Allow plugins
        if (Build.VERSION.SDK_INT < 18) {
            webViewSettings.setPluginState(WebSettings.PluginState.ON);
        }
        
        // User agent
        String userAgent = AppUtils.getUserAgent();
        webViewSettings.setUserAgentString(userAgent);
    }
    
    public KurogoChromeClient(ModuleActivity activity)
    {
        this.activity = activity;
    }
        
    /**
     * Stops playback but keeps the reference, unlike releaseVideo, which also clears videoView.
     */
    public final void stopVideo() 
    {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
    
    private void releaseVideo() 
    {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView = null;
        
    }

    @Override
    public View getVideoLoadingProgressView() 
    {
        // A new ProgressBar is created on each call, using the activity as its context.
        return new ProgressBar(activity);
    }
    
    // VideoView completion listener overrides

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) 
    {
        // Playback completion drops the VideoView reference, so later stopVideo calls do nothing.
        releaseVideo();
    }
    
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        // Only ERROR and WARNING messages are logged, with message, line and source; other levels
        // are dropped. Returning true marks every message as handled.
        if (level == ConsoleMessage.MessageLevel.ERROR)
        {
        	Log.e("KurogoWebBridge", 
                    consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
        }
        else if (level == ConsoleMessage.MessageLevel.WARNING)
        {
            Logger.logWarning(
            		"KurogoWebBridge",
                    consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
        }
        

        return true;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) 
    {
        releaseVideo();
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
    {
        // Always grant permission since we don't really have granularity to be nice to the user about it.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onHideCustomView()
    {
        releaseVideo();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        // videoWasPlaying holds whether the action bar was already hidden when the custom view
        // appeared, so passing it restores that state. For example, a bar that was showing (false)
        // is shown again.
        activity.setActionBarHidden(videoWasPlaying);
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params)
    {
        // The activity hands the chooser's result (request code 512) to filePathCallback.
        filePathCallback = callback;
        activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), 512);
        return true;
    }

   @Override
    public void onProgressChanged(WebView view, int progress)
    {
        // Any progress of 100 or more counts as loaded. The activity also gets onPageReady from
        // KurogoWebViewClient.onPageFinished, so it may see it more than once per page.
        if (100 <= progress) {
            activity.onPageReady();
        }
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        // A null or empty title keeps the previous activity title.
        if (title != null && title.length() > 0) {
            activity.setTitle(title);
        }
    }
    
    //
    // HTML5 video support
    //
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
    {
        // requestedOrientation is ignored, so both overloads share one path.
        onShowCustomView(view, callback);
    }
    
    @SuppressLint("InlinedApi")
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        super.onShowCustomView(view, callback);
        
        // Kept so onHideCustomView can tell the WebView the view is gone.
        customViewCallback = callback;
        
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            // Only a focused VideoView child is driven directly. This client becomes its
            // completion and error listener so that the end of playback releases it, and start
            // begins playback at once.
            if (frame.getFocusedChild() instanceof VideoView) {
                videoView = (VideoView) frame.getFocusedChild();
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
                videoView.start();
            } else {
                View focusedChild = frame.getFocusedChild();
                // With no focused child, the first child is used instead. The attached key
                // listener returns false, so it consumes no key events.
                if (focusedChild == null && frame.getChildCount() > 0) {
                    focusedChild = frame.getChildAt(0);
                }
                if (focusedChild != null) {
                    focusedChild.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            return false;
                        }
                    });
                }
            }
        }
        // Read before the bar is hidden; it is true when the action bar was already hidden.
        videoWasPlaying = !activity.actionBarHelper.actionBar.isShowing();
        activity.setActionBarHidden(true);
    }
	
}
