/*
 * Models one playlist with an id, a title and its list of Video objects, each filled by Gson from
 * the matching JSON key.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Playlist {

    @SerializedName("id")
    @Expose
    private Integer idPlaylist;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Null when the videos key is absent, so callers must check before iterating.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;

    public Integer getIdPlaylist() {
        return idPlaylist;
    }

    public String getTitle() {
        return title;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setIdPlaylist(Integer idPlaylist) {
        this.idPlaylist = idPlaylist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

}
