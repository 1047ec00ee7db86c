package it.bradavel.mysilca.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a news or event gallery, e.g. {"url":"http://…/g1.jpg"}. Parcelable so that the
 * gallery can travel in an Intent as a list.
 */
public class ImageGallery implements Parcelable {

    public String url;

    protected ImageGallery(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ImageGallery> CREATOR = new Creator<ImageGallery>() {
        @Override
        public ImageGallery createFromParcel(Parcel in) {
            return new ImageGallery(in);
        }

        @Override
        public ImageGallery[] newArray(int size) {
            return new ImageGallery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }
}
