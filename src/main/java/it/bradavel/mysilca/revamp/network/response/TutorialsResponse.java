/*
 * Holds one tutorials sync reply as Gson reads it: a last-update stamp, an is-updated flag, a main
 * video, PairIds lists for playlists and videos, and the full playlist list. getPlaylistIds and
 * getVideoIds flatten the two PairIds lists into plain id lists. They return an empty list, not
 * null, when the key was absent. Every other method is a plain getter or setter with no checks, so
 * object fields and the Boolean stay null when the reply omits them.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TutorialsResponse {

    @SerializedName("tutorials_last_update_timestamp")
    @Expose
    private String tutorialsLastUpdateTimestamp;
    @SerializedName("tutorials_is_updated")
    @Expose
    private Boolean tutorialsIsUpdated;
    @SerializedName("main_video")
    @Expose
    private Video mainVideo;
    @SerializedName("ids_playlists")
    @Expose
    private List<PairIds> idsPlaylists = null;
    @SerializedName("ids_videos")
    @Expose
    private List<PairIds> idsVideos = null;
    @SerializedName("playlist")
    @Expose
    private List<Playlist> playlist = null;

    public List<PairIds> getIdsPlaylists() {
        return idsPlaylists;
    }

    public List<PairIds> getIdsVideos() {
        return idsVideos;
    }

    public Video getMainVideo() {
        return mainVideo;
    }

    public List<Playlist> getPlaylist() {
        return playlist;
    }

    /**
     * Builds a new list on each call by copying getId() from every PairIds in order, so pairs for
     * ids 3 and 7 give [3, 7]; a null idsPlaylists gives an empty list.
     */
    public List<Integer> getPlaylistIds() {
        List<Integer> ids = new ArrayList<>();
        if (idsPlaylists != null) {
            for (PairIds p : idsPlaylists) {
                ids.add(p.getId());
            }
        }
        return ids;
    }

    public Boolean getTutorialsIsUpdated() {
        return tutorialsIsUpdated;
    }

    public String getTutorialsLastUpdateTimestamp() {
        return tutorialsLastUpdateTimestamp;
    }

    /**
     * Flattens idsVideos the same way as getPlaylistIds; edits to the returned list do not reach
     * the field.
     */
    public List<Integer> getVideoIds() {
        List<Integer> ids = new ArrayList<>();
        if (idsVideos != null) {
            for (PairIds p : idsVideos) {
                ids.add(p.getId());
            }
        }
        return ids;
    }

    public void setIdsPlaylists(List<PairIds> idsPlaylists) {
        this.idsPlaylists = idsPlaylists;
    }

    public void setIdsVideos(List<PairIds> idsVideos) {
        this.idsVideos = idsVideos;
    }

    public void setMainVideo(Video mainVideo) {
        this.mainVideo = mainVideo;
    }

    public void setPlaylist(List<Playlist> playlist) {
        this.playlist = playlist;
    }

    public void setTutorialsIsUpdated(Boolean tutorialsIsUpdated) {
        this.tutorialsIsUpdated = tutorialsIsUpdated;
    }

    public void setTutorialsLastUpdateTimestamp(String tutorialsLastUpdateTimestamp) {
        this.tutorialsLastUpdateTimestamp = tutorialsLastUpdateTimestamp;
    }
}
