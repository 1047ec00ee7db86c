package it.bradavel.mysilca.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the intro tutorial: the string ids of its title and content and the drawable id of
 * its picture. Parcelable so that HelpFragment can keep it in its arguments.
 */
public class Help implements Parcelable {

    public int title;
    public int content;
    public int image;

    public Help(int title, int content, int image) {
        this.title = title;
        this.content = content;
        this.image = image;
    }

    /**
     * Reads title, content, image: the same order as writeToParcel.
     */
    protected Help(Parcel in) {
        title = in.readInt();
        content = in.readInt();
        image = in.readInt();
    }

    public static final Creator<Help> CREATOR = new Creator<Help>() {
        @Override
        public Help createFromParcel(Parcel in) {
            return new Help(in);
        }

        @Override
        public Help[] newArray(int size) {
            return new Help[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(title);
        parcel.writeInt(content);
        parcel.writeInt(image);
    }
}
