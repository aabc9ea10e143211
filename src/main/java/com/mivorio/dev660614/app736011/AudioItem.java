/*
 * A Parcelable audio item with no fields: writeToParcel writes nothing and createFromParcel
 * ignores the parcel and builds a fresh item, so no state crosses a parcel.
 */
package com.mivorio.dev660614.app736011;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the audio service's state broadcast carries.
 */
public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
