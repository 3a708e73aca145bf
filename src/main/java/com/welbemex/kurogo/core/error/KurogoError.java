/*
 * Base error carrying a code, title, detail and an untyped payload, with HTML and text renderings.
 * It is Parcelable through a type tag. `writeToParcel` writes the tag, then the code, title and
 * detail. `CREATOR` reads them back and rebuilds a server or connection error from the tag, while
 * the payload is not parcelled.
 */
package com.welbemex.kurogo.core.error;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class KurogoError implements Parcelable {
    
    /**
     * The constructor assigns title and detail as passed, even null, which is why the renderers
     * check for null.
     */
    public String title = "";
    public String detail = "";
    public final int errorCode;
    
    // allows for a payload of arbitrary data
    public Object payload;

    public KurogoError(int errorCode, String title, String detail) {
        this.errorCode = errorCode;
        this.title = title;
        this.detail = detail;
    }

    /**
     * Title and detail are appended as given. A null part leaves an empty title element or body.
     */
    public final String toHtml() {
        StringBuilder sb = new StringBuilder();

        sb.append("<html><head><title>");
        if (this.title != null) {
            sb.append(title);
        }
        sb.append("</title></head><body>");

        if (this.detail != null) {
            sb.append(this.detail);
        }

        sb.append("</body></html>");
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Example: code 113, title "T", detail null gives "Error (113): T". A null title with detail
     * "D" gives "Error (113) - D".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Error (").append(errorCode).append(")");
        if (this.title != null) {
            sb.append(": ").append(this.title);
        }
        if (this.detail != null) {
            sb.append(" - ").append(this.detail);
        }
        return sb.toString();
    }

    /**
     * The leading tag picks the subclass. Any tag other than "Server" or "Native" returns null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        
        public Object createFromParcel(Parcel source) {
            // read in the same order as writeToParcel writes
            String type = source.readString();
            int errorCode = source.readInt();
            
            Object ret = null;

            String title = source.readString();
            String detail = source.readString();

            if (type.equals("Server")) {
                ret = new KurogoServerError(errorCode, title, detail);
            } else if (type.equals("Native")) {
                ret = new KurogoConnectionError(errorCode, title, detail);
            }

            return ret;
        }

        public Object[] newArray(int size) {
            return new KurogoError[size];
        }
    };

    /**
     * The tag is written first so `createFromParcel` can choose the subclass before reading the
     * fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (this instanceof KurogoServerError) {
            dest.writeString("Server");
        } else if (this instanceof KurogoConnectionError) {
            dest.writeString("Native");
        }
        dest.writeInt(errorCode);
        dest.writeString(title);
        dest.writeString(detail);
    }

}
