/*
 * Room entity for one news item in table news, keyed by the id passed in. It stores the category
 * id and name alongside the item, and the publish date as both a display string and a timestamp
 * string. The file and gallery lists go through Converters, and geo is flattened into the table's
 * columns. Unlike a direct assignment, the constructor copies both lists into fresh ArrayLists.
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

@Entity(tableName = "news")
public class News {

    @PrimaryKey
    public int id;

    public int id_lang;

    public int category_id;

    public String category_name;

    public String publish_date_formatted;

    public String publish_date_timestamp;

    public String title;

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

    public News(int id, int id_lang, int category_id, String category_name, String publish_date_formatted,
                String publish_date_timestamp, String title, String content,
                String thumb_image, String big_image, String youtube_code, int status,
                ArrayList<FileModel> filesToAdd, ArrayList<GalleryModel> galleryToAdd,
                Geo geo) {
        this.id = id;
        this.id_lang = id_lang;
        this.category_id = category_id;
        this.category_name = category_name;
        this.publish_date_formatted = publish_date_formatted;
        this.publish_date_timestamp = publish_date_timestamp;
        this.title = title;
        this.content = content;
        this.thumb_image = thumb_image;
        this.big_image = big_image;
        this.youtube_code = youtube_code;
        this.status = status;

        // Copying means later changes to filesToAdd do not reach this object. A null argument
        // makes addAll throw NullPointerException, so callers must pass an empty list instead.
        files = new ArrayList<>();
        files.addAll(filesToAdd);

        // Same copy as for files, with the same non-null requirement on galleryToAdd.
        gallery = new ArrayList<>();
        gallery.addAll(galleryToAdd);

        this.geo = geo;
    }
}
