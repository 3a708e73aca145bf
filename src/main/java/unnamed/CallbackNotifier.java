package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delivers to each callback in list order and skips detached ones. The list is already removed
 * from callbacksByUrl, so later requests cannot add to it.
 */
final class CallbackNotifier
    implements Runnable
{

    CallbackNotifier(ArrayList arraylist)
    {
        callbacks = arraylist;
    }

    public final void run()
    {
        Iterator iterator = callbacks.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ImageCallback imagecallback = (ImageCallback)iterator.next();
            if(!imagecallback.isDetached())
                imagecallback.deliver();
        } while(true);
    }

    final ArrayList callbacks;
}
