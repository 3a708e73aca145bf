package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One task runs per URL. Later requests for the same URL add callbacks to callbacksByUrl and share
 * that download.
 */
public final class ImageDownloadTask extends AsyncTask
    implements RequestListener
{

    public ImageDownloadTask()
    {
    }

    /**
     * Every URL is fetched with forceRefresh. Failures are logged and published like a response,
     * so the returned count is the number of URLs, not the number of successes.
     */
    private Integer downloadAll(String as[])
    {
        for(int i = 0; i < as.length; i++)
        {
            String s = as[i];
            boolean debug = AppUtils.debug;
            try
            {
                URL url = new URL(s);
                HttpRequest httprequest = new HttpRequest(url);
                httprequest.forceRefresh = true;
                httprequest.listener = this;
                httprequest.send();
                continue;
            }
            catch(MalformedURLException malformedurlexception1)
            {
                malformedurlexception1.printStackTrace();
                publishProgress(new String[] { s });
                continue;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                publishProgress(new String[] { s });
                continue;
            }
            catch(HttpErrorException httperrorexception)
            {
                httperrorexception.printStackTrace();
                publishProgress(new String[] { s });
            }
        }

        return Integer.valueOf(as.length);
    }

    /**
     * A callback is always queued, but a task starts only when none is active for the URL.
     * Duplicate requests therefore cause a single download.
     */
    public static void requestImage(String s, ImageCallback imagecallback)
    {
        ArrayList arraylist = (ArrayList)callbacksByUrl.get(s);
        ArrayList arraylist1;
        if(arraylist == null)
        {
            arraylist1 = new ArrayList();
            callbacksByUrl.put(s, arraylist1);
        } else
        {
            arraylist1 = arraylist;
        }
        arraylist1.add(imagecallback);
        if((ImageDownloadTask)activeTasks.get(s) == null)
        {
            ImageDownloadTask imagedownloadtask = new ImageDownloadTask();
            if(AppUtils.debug)
            {
                StringBuilder stringbuilder = new StringBuilder("new async image download task ");
                String s1 = Integer.toHexString(System.identityHashCode(imagedownloadtask));
                StringBuilder stringbuilder1 = stringbuilder.append(s1).append(" for ").append(s);
            }
            activeTasks.put(s, imagedownloadtask);
            imagedownloadtask.execute(new String[] {
                s
            });
        }
    }

    /**
     * Removes only this callback. The download goes on, and the other callbacks are still
     * notified.
     */
    public static void cancelRequest(String s, ImageCallback imagecallback)
    {
        ArrayList arraylist = (ArrayList)callbacksByUrl.get(s);
        if(arraylist != null)
            arraylist.remove(imagecallback);
    }

    /**
     * Publishes the URL so completion is handled in onProgressUpdate, which AsyncTask runs on the
     * UI thread.
     */
    @Override
    public final String handleResponse(HttpRequest httprequest, NetworkResponse networkresponse)
    {
        String s = httprequest.url.toString();
        publishProgress(new String[] {
            s
        });
        return null;
    }

    @Override
    public final void onError(KurogoError kurogoerror)
    {
    }

    @Override
    public final void onProgress(HttpRequest httprequest, String s, String s1)
    {
    }

    @Override
    public final boolean accepts(String s)
    {
        return true;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return downloadAll((String[])aobj);
    }

    /**
     * Passes the callbacks to the main handler, then clears both maps, so the next request for the
     * URL starts a new task.
     */
    protected final void onProgressUpdate(Object aobj[])
    {
        String as[] = (String[])aobj;
        for(int i = 0; i < as.length; i++)
        {
            String s = as[i];
            boolean debug = AppUtils.debug;
            ArrayList arraylist = (ArrayList)callbacksByUrl.get(s);
            if(arraylist != null)
                mainHandler.post(new CallbackNotifier(arraylist));
            callbacksByUrl.remove(s);
            activeTasks.remove(s);
        }

    }

    private static HashMap activeTasks = new HashMap();
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static Handler mainHandler = new Handler();
    private static HashMap callbacksByUrl = new HashMap();

}
