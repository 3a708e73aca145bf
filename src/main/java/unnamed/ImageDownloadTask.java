/*
 * Fetches images with one background task per URL and tells every callback registered for that URL
 * when the fetch ends. requestImage adds the callback to callbacksByUrl and starts a task only
 * when activeTasks holds none for the URL, so overlapping requests share one download. The task
 * publishes the URL after a response or a failure. onProgressUpdate then hands that URL's callback
 * list to a CallbackNotifier and clears both map entries, so a later request starts a new
 * download.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageDownloadTask extends AsyncTask
    implements RequestListener
{

    /**
     * Every URL is fetched with forceRefresh. Failures are logged and published like a response,
     * so the returned count is the number of URLs, not the number of successes.
     */
    private Integer downloadAll(String urls[])
    {
        for(int i = 0; i < urls.length; i++)
        {
            String url = urls[i];
            try
            {
                HttpRequest request = new HttpRequest(new URL(url));
                request.forceRefresh = true;
                request.listener = this;
                request.send();
                continue;
            }
            catch(MalformedURLException e)
            {
                e.printStackTrace();
                publishProgress(new String[] { url });
                continue;
            }
            catch(IOException e)
            {
                e.printStackTrace();
                publishProgress(new String[] { url });
                continue;
            }
            catch(HttpErrorException e)
            {
                e.printStackTrace();
                publishProgress(new String[] { url });
            }
        }

        return Integer.valueOf(urls.length);
    }

    public static void requestImage(String url, ImageCallback callback)
    {
        ArrayList callbacks = (ArrayList)callbacksByUrl.get(url);
        if(callbacks == null)
        {
            callbacks = new ArrayList();
            callbacksByUrl.put(url, callbacks);
        }
        callbacks.add(callback);
        if(activeTasks.get(url) == null)
        {
            ImageDownloadTask task = new ImageDownloadTask();
            activeTasks.put(url, task);
            task.execute(new String[] {
                url
            });
        }
    }

    /**
     * Only the callback is removed; the download keeps running, and the other callbacks for the
     * URL are still told.
     */
    public static void cancelRequest(String url, ImageCallback callback)
    {
        ArrayList callbacks = (ArrayList)callbacksByUrl.get(url);
        if(callbacks != null)
            callbacks.remove(callback);
    }

    @Override
    public final String handleResponse(HttpRequest request, NetworkResponse response)
    {
        publishProgress(new String[] {
            request.url.toString()
        });
        return null;
    }

    @Override
    public final void onError(KurogoError error)
    {
    }

    @Override
    public final void onProgress(HttpRequest request, String progress, String total)
    {
    }

    /**
     * Every MIME type is accepted, so no response is rejected because of its type.
     */
    @Override
    public final boolean accepts(String mimeType)
    {
        return true;
    }

    /**
     * The cast works only because requestImage passes a String[] to execute.
     */
    protected final Object doInBackground(Object urls[])
    {
        return downloadAll((String[])urls);
    }

    protected final void onProgressUpdate(Object progress[])
    {
        // Runs on the main thread for each publishProgress call; the same cast relies on
        // publishProgress receiving a String[].
        String urls[] = (String[])progress;
        for(int i = 0; i < urls.length; i++)
        {
            String url = urls[i];
            ArrayList callbacks = (ArrayList)callbacksByUrl.get(url);
            if(callbacks != null)
                mainHandler.post(new CallbackNotifier(callbacks));
            callbacksByUrl.remove(url);
            activeTasks.remove(url);
        }

    }

    private static HashMap activeTasks = new HashMap();
    /**
     * new Handler() binds to the looper of the thread that first initializes this class, and every
     * CallbackNotifier runs there.
     */
    private static Handler mainHandler = new Handler();
    private static HashMap callbacksByUrl = new HashMap();

}
