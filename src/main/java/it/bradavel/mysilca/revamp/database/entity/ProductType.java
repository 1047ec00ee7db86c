/*
 * Room entity for one product type in table productTypes, keyed by the id passed in, with a parent
 * id, series flags and a list position.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "productTypes")
public class ProductType {

    @PrimaryKey(autoGenerate = false)
    public int id;

    public int id_lang;

    public String title;

    public String image;

    public int parent;

    public boolean is_series;

    public String image_banner;

    public boolean by_use_series;

    public int index_list;

    /**
     * Parameter order differs from field order: image_banner comes right after image and before
     * parent, so positional callers must follow this signature.
     */
    public ProductType(int id, int id_lang, String title, String image, String image_banner,
                       int parent, boolean is_series, boolean by_use_series, int index_list) {
        this.id = id;
        this.id_lang = id_lang;
        this.title = title;
        this.image = image;
        this.parent = parent;
        this.is_series = is_series;
        this.image_banner = image_banner;
        this.by_use_series = by_use_series;
        this.index_list = index_list;
    }
}
