package it.bradavel.mysilca.jsonmodel;

import android.os.Parcel;

import it.bradavel.mysilca.revamp.network.response.GalleryModel;

/**
 * One picture of a news or event gallery, e.g. {"url":"http://…/g1.jpg"}: the older screens' name
 * for GalleryModel (same JSON, same Parcel), so that their gallery list opens in ActivityGallery.
 */
public class ImageGallery extends GalleryModel {

    protected ImageGallery(Parcel in) {
        super(in);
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
}
