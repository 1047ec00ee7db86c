package it.bradavel.mysilca.revamp.model;

/**
 * One row of PlaylistDao.getPlaylistsWithVideos: a playlist paired with one of its tutorials.
 * Room builds it with the no-arg constructor and fills the fields from the aliased columns.
 */
public class PlaylistWithVideos {

    public int idPlaylist;

    public String namePlaylist;

    public int idVideo;

    public String code;

    public String thumb;

    public String description;

    public PlaylistWithVideos() {
    }
}
