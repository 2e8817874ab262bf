/*
 * Progress update that Android can pass between components as a Parcel; ProgressEventManager sets
 * eventType to 1 to show and 3 to hide progress, with an optional message and animation flag.
 */
package app.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressEvent implements Parcelable {

    public int eventType = 0;

    public boolean animated = false;

    public String message = null;

    public float progress = 0.0f;

    public ProgressEvent() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side alone would misread
     * every later field.
     */
    public ProgressEvent(Parcel in) {
        eventType = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false.
        animated = in.readByte() != 0;
        message = in.readString();
        progress = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType);
        dest.writeByte((byte) (animated ? 1 : 0));
        dest.writeString(message);
        dest.writeFloat(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("ProgressEvent{eventType=").append(eventType)
                .append(", animated=").append(animated)
                .append(", message='").append(message).append('\'')
                .append(", progress=").append(progress)
                .append('}')
                .toString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild events and arrays of events
     * from a Parcel.
     */
    public static final Creator<ProgressEvent> CREATOR = new Creator<ProgressEvent>() {
        @Override
        public ProgressEvent createFromParcel(Parcel in) {
            return new ProgressEvent(in);
        }

        @Override
        public ProgressEvent[] newArray(int size) {
            return new ProgressEvent[size];
        }
    };
}
