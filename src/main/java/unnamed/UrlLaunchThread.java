/*
 * Resolves a launch URL on a background thread, following redirects with
 * openConnectionFollowingRedirects before choosing how to open it. With checkContentType set it
 * routes by the response's MIME type; otherwise it hands the URL straight to downloadOrOpen. In
 * every case the original URL, not the redirect target, is passed on.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.welbemex.kurogo.core.activity.ModuleActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

final class UrlLaunchThread extends Thread
{

    UrlLaunchThread(String url, boolean checkContentType, Context context)
    {
        this.url = url;
        this.checkContentType = checkContentType;
        this.context = context;
    }

    public final void run()
    {
        try
        {
            HttpURLConnection connection = UriUtils.openConnectionFollowingRedirects(url);
            if(checkContentType)
            {
                String contentType = HttpHeaders.stripParameters(connection.getContentType());
                // A response without a content type opens nothing, and connection failures are
                // caught below with no effect.
                if(contentType != null)
                    if(PageLoader.webContentTypes.contains(contentType))
                    {
                        ModuleActivity.launchPage(context, KurogoUrl.getInstance(url));
                    } else
                    if(contentType.equals("application/pdf"))
                        UriUtils.downloadOrOpen(context, url);
                    else
                        UriUtils.openWithChooser(context, Uri.parse(url));
            } else
            {
                UriUtils.downloadOrOpen(context, url);
            }
        }
        catch(MalformedURLException e) { }
        catch(IOException e) { }
        catch(HttpErrorException e) { }
    }

    final String url;
    final boolean checkContentType;
    final Context context;
}
