package unnamed;

/**
 * Called on the main thread once the image has been fetched: showCachedImage shows it from the
 * caches and tells whether it could, and showMissingImage stands in when it could not.
 */
public interface ImageCallback
{

    public abstract void showMissingImage();

    public abstract boolean showCachedImage();
}
