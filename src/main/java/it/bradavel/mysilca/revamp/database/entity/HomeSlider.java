/*
 * Room entity for one home slider entry in table homeSlider, keyed by a generated id_internal so
 * the id field can repeat across rows. One constructor fills id and id_lang and the other fills
 * video_id and link_ext; whatever fields the chosen one skips stay 0 or null. Room uses the
 * no-argument constructor because both others are @Ignore.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "homeSlider")
public class HomeSlider {

    @PrimaryKey(autoGenerate = true)
    public int id_internal;

    public String type;

    public String image;

    public int id;

    public int id_lang;

    public String video_id;

    public String link_ext;

    public HomeSlider(){}

    @Ignore
    public HomeSlider(String type, String image, int id, int id_lang) {
        this.type = type;
        this.image = image;
        this.id = id;
        this.id_lang = id_lang;
    }

    @Ignore
    public HomeSlider(String type, String image, String video_id, String link_ext) {
        this.type = type;
        this.video_id = video_id;
        this.image = image;
        this.link_ext = link_ext;
    }
}
