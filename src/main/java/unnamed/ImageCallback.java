package unnamed;

/**
 * deliver runs from the main handler once the image has arrived. A detached callback is skipped.
 */
public interface ImageCallback
{

    public abstract void deliver();

    public abstract boolean isDetached();
}
