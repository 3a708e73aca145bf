/*
 * Adapts a ParcelableCreator to the platform Parcelable.Creator interface, forwarding both calls
 * and passing null as the second argument of createFromParcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class
ParcelCreatorAdapter
implements Parcelable.Creator {
    final ParcelableCreator delegate;
    public ParcelCreatorAdapter(ParcelableCreator creator) {
        delegate = creator;
    }
    public final Object createFromParcel(Parcel parcel) {
        return delegate.createFromParcel(parcel, null);
    }
    public final Object[] newArray(int n) {
        return delegate.newArray(n);
    }
}
