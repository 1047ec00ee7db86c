/*
 * Room entity mapping a playlist id, used as the primary key, to its title in table playlists.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "playlists")
public class Playlist {

    @PrimaryKey()
    public int id_playlist;

    public String title;

    public Playlist(int id_playlist, String title) {
        this.id_playlist = id_playlist;
        this.title = title;
    }
}
