/*
 * Models one home_slider entry: its id and language id, an image, an external link, a type String
 * and a video id.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeSliderResponse {

    /**
     * Integer wrappers rather than int, so a missing id or id_lang reads as null, and unboxing to
     * int then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("id_lang")
    @Expose
    private Integer idLang;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("link_ext")
    @Expose
    private String linkExt;

    /**
     * A free-form String; nothing here ties its value to which of image, linkExt or videoId is
     * set.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("video_id")
    @Expose
    private String videoId;

    public Integer getId() {
        return id;
    }

    public Integer getIdLang() {
        return idLang;
    }

    public String getImage() {
        return image;
    }

    public String getLinkExt() {
        return linkExt;
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdLang(Integer idLang) {
        this.idLang = idLang;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLinkExt(String linkExt) {
        this.linkExt = linkExt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
