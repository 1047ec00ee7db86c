/*
 * Association news entry that Gson can fill from JSON and Android can pass between components as a
 * Parcelable. The SerializedName annotations map the JSON keys onto the Java fields, while title
 * and id bind to keys with the same names. The Parcel constructor reads the eight strings in
 * exactly the order writeToParcel writes them.
 */
package it.bradavel.mysilca.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsAssociation implements Parcelable {

    private String title;
    private String id;
    /**
     * Gson maps the JSON key thumb_image here, so renaming the Java field does not change which
     * key is read.
     */
    @SerializedName("thumb_image")
    private String linkAnteprima;
    @SerializedName("big_image")
    private String linkImmagineGrande;
    @SerializedName("content")
    private String contenuto;
    @SerializedName("publish_date_timestamp")
    private String data_timestamp;
    @SerializedName("publish_date_formatted")
    private String data_formattata;
    @SerializedName("link_article")
    private String linkArticle;

    /**
     * The argument order (id before title, link_article last) differs from both the field order
     * and the Parcel order.
     */
    public NewsAssociation(String id, String title, String linkAnteprima, String linkImmagineGrande,  String contenuto, String data_timestamp, String data_formattata, String link_article) {
        this.title = title;
        this.id = id;
        this.linkAnteprima = linkAnteprima;
        this.linkImmagineGrande = linkImmagineGrande;
        this.contenuto = contenuto;
        this.data_timestamp = data_timestamp;
        this.data_formattata = data_formattata;
        this.linkArticle = link_article;
    }

    /**
     * Reads strings in the same sequence as writeToParcel: title, id, preview, large image,
     * content, timestamp, formatted date, article link. Reordering either side would shift every
     * value into the wrong field.
     */
    protected NewsAssociation(Parcel in) {
        title = in.readString();
        id = in.readString();
        linkAnteprima = in.readString();
        linkImmagineGrande = in.readString();
        contenuto = in.readString();
        data_timestamp = in.readString();
        data_formattata = in.readString();
        linkArticle = in.readString();
    }

    /**
     * Used by Android to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<NewsAssociation> CREATOR = new Creator<NewsAssociation>() {
        @Override
        public NewsAssociation createFromParcel(Parcel in) {
            return new NewsAssociation(in);
        }

        @Override
        public NewsAssociation[] newArray(int size) {
            return new NewsAssociation[size];
        }
    };

    public String getContenuto() {
        return contenuto;
    }
    public String getData_formattata() {
        return data_formattata;
    }
    public String getData_timestamp() {
        return data_timestamp;
    }
    public String getId() {
        return id;
    }
    public String getLinkAnteprima() {
        return linkAnteprima;
    }
    public String getLinkArticle() {
        return linkArticle;
    }
    public String getLinkImmagineGrande() {
        return linkImmagineGrande;
    }
    public String getTitle() {
        return title;
    }


    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(linkAnteprima);
        dest.writeString(linkImmagineGrande);
        dest.writeString(contenuto);
        dest.writeString(data_timestamp);
        dest.writeString(data_formattata);
        dest.writeString(linkArticle);
    }
}
