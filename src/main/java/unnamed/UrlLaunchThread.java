package unnamed;

import android.content.Context;
import android.net.Uri;

import com.welbemex.kurogo.core.activity.ModuleActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Network work runs here because it cannot be done on the main thread. Every failure is dropped
 * silently, since launchUrl has already returned true.
 */
final class UrlLaunchThread extends Thread
{

    UrlLaunchThread(String s, boolean flag, Context context1)
    {
        url = s;
        checkContentType = flag;
        context = context1;
    }

    public final void run()
    {
        String s1;
        try
        {
            HttpURLConnection httpurlconnection = UriUtils.openConnectionFollowingRedirects(url);
            // Web content types open as a page, PDFs are downloaded, and any other type goes to
            // the chooser. A missing content type does nothing.
            if(checkContentType)
            {
                s1 = HttpHeaders.stripParameters(httpurlconnection.getContentType());
                if(s1 != null)
                    if(ModuleTypes.webContentTypes.contains(s1))
                    {
                        KurogoUrl kurogourl = KurogoUrl.getInstance(url);
                        ModuleActivity.launchPage(context, kurogourl);
                    } else
                    if(s1.equals("application/pdf"))
                        UriUtils.downloadOrOpen(context, url);
                    else
                        UriUtils.openWithChooser(context, Uri.parse(url));
            } else
            {
                UriUtils.downloadOrOpen(context, url);
            }
        }
        catch(MalformedURLException malformedurlexception) { }
        catch(IOException ioexception) { }
        catch(HttpErrorException httperrorexception) { }
    }

    final String url;
    final boolean checkContentType;
    final Context context;
}
