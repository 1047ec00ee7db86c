/*
 * Room entity for one tutorial in table tutorials, keyed by the id passed in rather than a
 * generated one. It stores language, title, description, code, thumbnail and an idPlaylist value.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "tutorials")
public class Tutorial {

    @PrimaryKey()
    public int id;

    public int id_lang;

    public String title;

    public String description;

    public String code;

    public String thumb;

    public int idPlaylist;

    public Tutorial(int id, int id_lang, String title, String description, String code,
                    String thumb, int idPlaylist) {
        this.id = id;
        this.id_lang = id_lang;
        this.title = title;
        this.description = description;
        this.code = code;
        this.thumb = thumb;
        this.idPlaylist = idPlaylist;
    }
}
