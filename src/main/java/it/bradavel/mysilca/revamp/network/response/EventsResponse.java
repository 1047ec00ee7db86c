/*
 * Holds one event as Gson maps it from a JSON object: each private field is bound to a snake_case
 * key by @SerializedName, and the getters and setters only read and write those fields. Start and
 * finish dates each arrive twice, as a formatted String and as a timestamp String. Location comes
 * as a nested Geo, and attachments come as lists of FileModel and GalleryModel. GetEventsResponse
 * carries a list of these objects in its events_list.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventsResponse {

    @SerializedName("big_image")
    @Expose
    private String bigImage;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("content")
    @Expose
    private String content;

    /**
     * Primitive int, so an absent or null continent_id leaves it at 0, and 0 cannot be told apart
     * from a missing value.
     */
    @SerializedName("continent_id")
    @Expose
    private int continentId;

    /**
     * Stays null when the JSON has no files key, so callers must check before iterating; when the
     * key is present Gson builds a new ArrayList for it.
     */
    @SerializedName("files")
    @Expose
    private ArrayList<FileModel> files = null;

    @SerializedName("event_finish_date_formatted")
    @Expose
    private String finishDateFormatted;

    /**
     * Held as a String although it is a timestamp, so callers parse it themselves;
     * GetEventsResponse keeps its own update timestamp as an int instead.
     */
    @SerializedName("event_finish_date_timestamp")
    @Expose
    private String finishDateTimestamp;

    /**
     * Like files, this stays null when gallery is absent from the JSON.
     */
    @SerializedName("gallery")
    @Expose
    private ArrayList<GalleryModel> gallery = null;

    /**
     * Null when the geo key is absent; reading address or coordinates through it then needs a null
     * check.
     */
    @SerializedName("geo")
    @Expose
    private Geo geo;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("id_lang")
    @Expose
    private int idLang;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("nation")
    @Expose
    private String nation;

    @SerializedName("event_start_date_formatted")
    @Expose
    private String startDateFormatted;

    @SerializedName("event_start_date_timestamp")
    @Expose
    private String startDateTimestamp;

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

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public int getContinentId() {
        return continentId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object; it may be null.
     */
    public ArrayList<FileModel> getFiles() {
        return files;
    }

    public String getFinishDateFormatted() {
        return finishDateFormatted;
    }

    public String getFinishDateTimestamp() {
        return finishDateTimestamp;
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
        return idLang;
    }

    public String getLink() {
        return link;
    }

    public String getLocality() {
        return locality;
    }

    public String getNation() {
        return nation;
    }

    public String getStartDateFormatted() {
        return startDateFormatted;
    }

    public String getStartDateTimestamp() {
        return startDateTimestamp;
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
     * Gson sets the fields directly by reflection and does not call these setters, so logic added
     * here would not run during parsing.
     */
    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContinentId(int continentId) {
        this.continentId = continentId;
    }

    public void setFiles(ArrayList<FileModel> files) {
        this.files = files;
    }

    public void setFinishDateFormatted(String finishDateFormatted) {
        this.finishDateFormatted = finishDateFormatted;
    }

    public void setFinishDateTimestamp(String finishDateTimestamp) {
        this.finishDateTimestamp = finishDateTimestamp;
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

    public void setLangId(int idLang) {
        this.idLang = idLang;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setStartDateFormatted(String startDateFormatted) {
        this.startDateFormatted = startDateFormatted;
    }

    public void setStartDateTimestamp(String startDateTimestamp) {
        this.startDateTimestamp = startDateTimestamp;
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
