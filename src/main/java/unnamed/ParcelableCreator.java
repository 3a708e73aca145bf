/*
 * Creates objects from a Parcel with a given class loader, and arrays of a given size.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelableCreator
{

    public abstract Object createFromParcel(Parcel parcel, ClassLoader classLoader);

    public abstract Object[] newArray(int size);
}
