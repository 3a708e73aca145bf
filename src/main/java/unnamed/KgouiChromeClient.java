/*
 * Extends the base chrome client so that every end of full-screen video also calls
 * activity.hideCustomView, whether it comes from completion, a playback error or the WebView
 * hiding the custom view. Showing a custom view first runs the base logic, which starts any
 * focused VideoView and hides the action bar. It then puts the view, at full size, into the
 * activity's customViewContainer.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

public final class KgouiChromeClient extends KurogoChromeClient
{
    private KgouiWebViewActivity activity;
    
    public KgouiChromeClient(KgouiWebViewActivity activity)
    {
        super(activity);
        this.activity = activity;
    }
    
 // VideoView completion listener overrides

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) 
    {
        super.onCompletion(mediaPlayer);
        activity.hideCustomView();
    }
    
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) 
    {
        // The base result is kept and returned unchanged after the activity hides the custom view.
        boolean result = super.onError(mediaPlayer, what, extra);
        activity.hideCustomView();
        return result;
    }
    
    
    @Override
    public void onHideCustomView()
    {
        super.onHideCustomView();
        activity.hideCustomView();
    }
    
    //
    // HTML5 video support
    //
    
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        super.onShowCustomView(view, callback);
        activity.customViewContainer.setVisibility(View.VISIBLE);
        
        // Hide the webview before we add the video view so we don't get two full screen views
        activity.webView.setVisibility(View.GONE);
        activity.customViewContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
