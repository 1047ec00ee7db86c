/*
 * Product description that can be passed between Android components as a Parcelable. The main
 * constructor takes text fields, image URL lists and manual name and URL lists, and the getters
 * return them. The Parcel constructor and writeToParcel handle fifteen values in one fixed
 * sequence, mixing strings and lists. Any field added or moved must be changed in both places at
 * the same position. The key field is not a parameter of the main constructor, so it is only
 * filled when an object is rebuilt from a Parcel.
 */
package it.bradavel.mysilca.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Prodotto implements Parcelable {
    private String title;
    private String subTitle;
    private String tutorialsUrlJson;
    private String information;
    private String features;
    private String faq;
    private String tecnical_details;
    private String key;
    private String urlMainImage;
    /**
     * Thumbnail URLs, stored alongside listFullscreenImage; the two lists are kept separately and
     * nothing here checks that their lengths match.
     */
    private ArrayList<String> listThumbImage;
    private ArrayList<String> listFullscreenImage;
    /**
     * Manual URLs, passed in and stored separately from manualsName with no pairing enforced here.
     */
    private ArrayList<String> manualsUrl;
    private ArrayList<String> manualsName;
    private String videoIstId;
    private String imageName;

    /**
     * Stores the given lists by reference, so later changes by the caller show up in this object;
     * key stays null.
     */
    public Prodotto(String title, String subTitle,String imageName,String videoIstId, String tutorialsUrlJson, ArrayList<String> listThumbImage, ArrayList<String> listFullscreenImage, String information, String features, String tecnical_details, String faq, ArrayList<String> manualsName, ArrayList<String> manualsUrl, String urlMainImage) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageName = imageName;
        this.videoIstId = videoIstId;
        this.tutorialsUrlJson = tutorialsUrlJson;
        this.listThumbImage = listThumbImage;
        this.listFullscreenImage = listFullscreenImage;

        this.information = information;
        this.tecnical_details = tecnical_details;
        this.features = features;
        this.faq = faq;

        this.manualsName = manualsName;
        this.manualsUrl = manualsUrl;
        this.urlMainImage = urlMainImage;
    }

    /**
     * The reading order must match writeToParcel exactly: five strings, two lists, five strings
     * (information, tecnical_details, features, faq, key), two lists, then the main image URL.
     * Reading a list where a string was written would corrupt every value that follows.
     */
    public Prodotto(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        imageName = in.readString();
        videoIstId = in.readString();
        tutorialsUrlJson = in.readString();
        // readArrayList uses the String class loader, which is enough because the lists only hold
        // strings.
        listThumbImage = in.readArrayList(String.class.getClassLoader());
        listFullscreenImage = in.readArrayList(String.class.getClassLoader());

        information = in.readString();
        tecnical_details = in.readString();
        features = in.readString();
        faq = in.readString();
        // key is read even though the main constructor never sets it, keeping this position
        // aligned with the write side.
        key = in.readString();

        manualsName = in.readArrayList(String.class.getClassLoader());
        manualsUrl = in.readArrayList(String.class.getClassLoader());
        urlMainImage = in.readString();

    }

    /**
     * Android calls this to rebuild products and typed arrays from a Parcel.
     */
    public static final Creator<Prodotto> CREATOR = new Creator<Prodotto>() {
        @Override
        public Prodotto createFromParcel(Parcel in) {
            return new Prodotto(in);
        }

        @Override
        public Prodotto[] newArray(int size) {
            return new Prodotto[size];
        }
    };

    public String getFaq() {
        return faq;
    }
    public String getFeatures() {
        return features;
    }
    /**
     * Returns the stored list itself rather than a copy; the other list getters do the same.
     */
    public ArrayList<String> getFullscreenImages() {return listFullscreenImage;    }
    public String getImageName() {return imageName;    }
    public String getInformation() {
        return information;
    }
    public String getKey() {return key;    }
    public ArrayList<String> getManualsName() {return manualsName;    }
    public ArrayList<String> getManualsUrl() {return manualsUrl;    }
    public String getSubTitle() {
        return subTitle;
    }
    public String getTecDetails() {
        return tecnical_details;
    }
    public ArrayList<String> getThumbImages() {
        return listThumbImage;
    }
    public String getTitle() {
        return title;
    }
    public String getTutorialsUrl(){return tutorialsUrlJson;}
    public String getUrlMainImage() {
        return urlMainImage;
    }
    public String getVideoIstId() {return videoIstId;    }


    @Override
    public int describeContents() {
        return 0; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imageName);
        dest.writeString(videoIstId);
        dest.writeString(tutorialsUrlJson);
        dest.writeList(listThumbImage);
        dest.writeList(listFullscreenImage);
        dest.writeString(information);
        dest.writeString(tecnical_details);
        dest.writeString(features);
        dest.writeString(faq);
        // Written in this position even when null, so the two lists after it stay where the reader
        // expects them.
        dest.writeString(key);
        dest.writeList(manualsName);
        dest.writeList(manualsUrl);
        dest.writeString(urlMainImage);
    }
}
