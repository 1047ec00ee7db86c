/*
 * Declares the Room queries for the playlists table. They cover replace-inserts, title lookup by
 * id, clearing the table, pruning to a kept set of ids, and two reads joined with tutorials: one
 * returns a row per video and the other lists distinct playlists.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.model.PlaylistWithVideos;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface PlaylistDao{

    @Insert(onConflict = REPLACE)
    void insertPlaylist(Playlist... playlists);

    @Query("SELECT playlists.id_playlist AS idPlaylist,playlists.title AS namePlaylist,tutorials.id AS idVideo,tutorials.code AS code,tutorials.thumb AS thumb,tutorials.description AS description FROM playlists, tutorials  WHERE idPlaylist = id_playlist")
    List<PlaylistWithVideos> getPlaylistsWithVideos();

    @Query("SELECT title FROM playlists WHERE id_playlist = :id")
    String getPlaylistName(int id);

    @Query("SELECT DISTINCT playlists.* FROM playlists, tutorials WHERE idPlaylist = id_playlist")
    List<Playlist> getAllPlaylistsNotEmpty();

    @Query("DELETE FROM playlists")
    void emptyTable();

    /**
     * Removes every playlist whose id is not in the list, keeping only the given ones.
     */
    @Query("DELETE FROM playlists WHERE id_playlist NOT IN (:id)")
    void deletePlaylists(List<Integer> id);
}
