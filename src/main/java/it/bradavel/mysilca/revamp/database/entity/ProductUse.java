/*
 * Room entity for one product use in table productUses, keyed by the id passed in, with a language
 * id, a title and an image.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "productUses")
public class ProductUse {

    @PrimaryKey(autoGenerate = false)
    public int id;

    public int id_lang;

    public String title;

    public String image;

    public ProductUse(int id, int id_lang, String title, String image) {
        this.id = id;
        this.id_lang = id_lang;
        this.title = title;
        this.image = image;
    }
}
