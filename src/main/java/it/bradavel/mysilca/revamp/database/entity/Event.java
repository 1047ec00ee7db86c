/*
 * Room entity for one event in table events, keyed by the id the caller passes in rather than a
 * generated one. Start and finish are each kept twice, once as a display string and once as a
 * timestamp string. The files and gallery lists are stored through Converters, and geo is
 * flattened into this table's columns. The constructor assigns every field directly.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.revamp.network.response.Geo;

import java.util.ArrayList;

@Entity(tableName = "events")
public class Event {

    @PrimaryKey
    public int id;

    public int id_lang;

    public int continent_id;

    /**
     * Display form of the start date; the matching timestamp string is kept separately in the next
     * field.
     */
    public String event_start_date_formatted;

    public String event_start_date_timestamp;

    public String event_finish_date_formatted;

    public String event_finish_date_timestamp;

    public String title;

    public String nation;

    public String locality;

    public String content;

    public String thumb_image;

    public String big_image;

    public String youtube_code;

    public int status;

    @TypeConverters(Converters.class)
    public ArrayList<FileModel> files;

    @TypeConverters(Converters.class)
    public ArrayList<GalleryModel> gallery;

    @Embedded
    public Geo geo;

    public String link;

    public Event(int id, int id_lang, int continent_id, String event_start_date_formatted,
                 String event_start_date_timestamp, String event_finish_date_formatted,
                 String event_finish_date_timestamp, String title, String nation, String locality,
                 String content, String thumb_image, String big_image, String youtube_code,
                 int status, ArrayList<FileModel> files, ArrayList<GalleryModel> gallery,
                 Geo geo, String link) {
        this.id = id;
        this.id_lang = id_lang;
        this.continent_id = continent_id;
        this.event_start_date_formatted = event_start_date_formatted;
        this.event_start_date_timestamp = event_start_date_timestamp;
        this.event_finish_date_formatted = event_finish_date_formatted;
        this.event_finish_date_timestamp = event_finish_date_timestamp;
        this.title = title;
        this.nation = nation;
        this.locality = locality;
        this.content = content;
        this.thumb_image = thumb_image;
        this.big_image = big_image;
        this.youtube_code = youtube_code;
        this.status = status;
        // The list objects are kept as passed, not copied, so later changes to the caller's lists
        // show up in this object.
        this.files = files;
        this.gallery = gallery;
        this.geo = geo;
        this.link = link;
    }
}
