/*
 * Holds one news item as Gson maps it from a JSON object, with each field bound to its key by
 * @SerializedName. It shares most of its shape with EventsResponse, including images, content,
 * files, gallery, geo and a youtube_code. Instead of event dates it has a category id and a
 * publish date, sent both as a formatted String and as a timestamp String.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsResponse {

    @SerializedName("big_image")
    @Expose
    private String bigImage;

    /**
     * Primitive int, so a missing category_id reads as 0.
     */
    @SerializedName("category_id")
    @Expose
    private int categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("content")
    @Expose
    private String content;

    /**
     * Stays null when files is absent, so callers must check before iterating; otherwise Gson
     * builds a new ArrayList for it.
     */
    @SerializedName("files")
    @Expose
    private ArrayList<FileModel> files = null;

    /**
     * Like files, this is null when the gallery key is absent.
     */
    @SerializedName("gallery")
    @Expose
    private ArrayList<GalleryModel> gallery = null;

    /**
     * Null when geo is absent from the JSON.
     */
    @SerializedName("geo")
    @Expose
    private Geo geo;

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The JSON key here is lang_id, while EventsResponse reads id_lang, so the two classes cannot
     * share one key name.
     */
    @SerializedName("lang_id")
    @Expose
    private int langId;

    @SerializedName("publish_date_formatted")
    @Expose
    private String publishDateFormatted;

    /**
     * Kept as a String, so callers convert it before comparing or sorting by date.
     */
    @SerializedName("publish_date_timestamp")
    @Expose
    private String publishDateTimestamp;

    /**
     * Primitive int with no range check, so a missing status reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("thumb_image")
    @Expose
    private String thumbImage;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("youtube_code")
    @Expose
    private String youtubeCode;

    public String getBigImage() {
        return bigImage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself rather than a copy, and it may be null.
     */
    public ArrayList<FileModel> getFiles() {
        return files;
    }

    public ArrayList<GalleryModel> getGallery() {
        return gallery;
    }

    public Geo getGeo() {
        return geo;
    }

    public int getId() {
        return id;
    }

    public int getLangId() {
        return langId;
    }

    public String getPublishDateFormatted() {
        return publishDateFormatted;
    }

    public String getPublishDateTimestamp() {
        return publishDateTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutubeCode() {
        return youtubeCode;
    }

    /**
     * Gson writes the fields directly, so these setters run only when called from code.
     */
    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(ArrayList<FileModel> files) {
        this.files = files;
    }

    public void setGallery(ArrayList<GalleryModel> gallery) {
        this.gallery = gallery;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setPublishDateFormatted(String publishDateFormatted) {
        this.publishDateFormatted = publishDateFormatted;
    }

    public void setPublishDateTimestamp(String publishDateTimestamp) {
        this.publishDateTimestamp = publishDateTimestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYoutubeCode(String youtubeCode) {
        this.youtubeCode = youtubeCode;
    }
}
