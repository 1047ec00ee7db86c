/*
 * Holds one tutorial video as Gson fills it from a reply, each field taken from the key in its
 * SerializedName. The ids are ints that default to 0 when a key is absent, and the texts default
 * to null. Gson writes the private fields directly, so the setters are needed only by code that
 * fills or changes a Video itself.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tutorial video: the "main_video" and each entry of a playlist's "videos". Stored as
 * entity.Tutorial, whose columns match these keys. code is the YouTube video id.
 */
public class Video {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * The key id_lang and the field idLang differ, so this mapping must stay in place if either
     * one is renamed.
     */
    @SerializedName("id_lang")
    @Expose
    private int idLang;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("thumb")
    @Expose
    private String thumb;

    public int getId() {
        return id;
    }

    public int getIdLang() {
        return idLang;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getThumb() {
        return thumb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdLang(int idLang) {
        this.idLang = idLang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
