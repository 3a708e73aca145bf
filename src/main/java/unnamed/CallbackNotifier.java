package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the image in each callback in list order, or the missing-image placeholder where it is not
 * cached. The list is already removed from callbacksByUrl, so later requests cannot add to it.
 */
final class CallbackNotifier
    implements Runnable
{

    CallbackNotifier(ArrayList callbacks)
    {
        this.callbacks = callbacks;
    }

    public final void run()
    {
        Iterator iterator = callbacks.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ImageCallback callback = (ImageCallback)iterator.next();
            if(!callback.showCachedImage())
                callback.showMissingImage();
        } while(true);
    }

    final ArrayList callbacks;
}
