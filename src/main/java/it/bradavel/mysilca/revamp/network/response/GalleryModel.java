package it.bradavel.mysilca.revamp.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a news item or event gallery, e.g. {"url":"http://…/g1.jpg"}. Parcelable so that
 * the list can be handed to ActivityGallery as "list_gallery".
 */
public class GalleryModel implements Parcelable {

    @SerializedName("url")
    @Expose
    public String url;

    protected GalleryModel(Parcel in) {
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }

    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel in) {
            return new GalleryModel(in);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };
}
