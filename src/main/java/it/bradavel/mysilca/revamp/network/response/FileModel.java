/*
 * Gson fills name and url from the JSON, and the Parcel form writes name then url, which the
 * protected constructor reads back in the same order so CREATOR can rebuild the object.
 */
package it.bradavel.mysilca.revamp.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One downloadable file of a news item or event, e.g. {"name":"Brochure","url":"http://…/b.pdf"}.
 * Parcelable so that PdfDialogFragment can take it in its arguments.
 */
public class FileModel implements Parcelable {

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("url")
    @Expose
    public String url;

    /**
     * Must read in the exact order writeToParcel writes; changing one side alone swaps or shifts
     * the values.
     */
    protected FileModel(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because only two strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(url);
    }

    /**
     * Parcelable requires this static field to unmarshal instances and arrays.
     */
    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };
}
