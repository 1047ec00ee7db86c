package it.bradavel.mysilca.jsonmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pdf attached to a news item or event, e.g. {"title":"Brochure","url":"http://…/b.pdf"}.
 * Parcelable so that the list can travel in an Intent.
 */
public class PdfElement implements Parcelable {

    private String title;
    private String url;

    public PdfElement() {
    }

    /**
     * Reads title, url: the same order as writeToParcel.
     */
    protected PdfElement(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<PdfElement> CREATOR = new Creator<PdfElement>() {
        @Override
        public PdfElement createFromParcel(Parcel in) {
            return new PdfElement(in);
        }

        @Override
        public PdfElement[] newArray(int size) {
            return new PdfElement[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the Parcel constructor.
        parcel.writeString(title);
        parcel.writeString(url);
    }
}
