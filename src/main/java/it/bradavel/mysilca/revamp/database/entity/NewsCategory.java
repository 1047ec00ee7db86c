/*
 * Room entity mapping a news category id, used as the primary key, to its name in table
 * newsCategory.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "newsCategory")
public class NewsCategory {

    @PrimaryKey
    public int category_id;

    public String category_name;

    public NewsCategory(int category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }
}
