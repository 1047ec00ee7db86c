/*
 * Room entity for one home menu entry in table itemMenuHome, with a generated key, a click count
 * and a fixed flag.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "itemMenuHome")
public class ItemMenuHome {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int icon;

    public int title;

    public String sectionLink;

    public int numClick;

    public boolean fixedItem;

    public ItemMenuHome(int icon, int title, String sectionLink, boolean fixedItem) {
        this.icon = icon;
        this.title = title;
        this.sectionLink = sectionLink;
        this.fixedItem = fixedItem;

        // A new entry starts with no clicks; the @Ignore constructor below takes a stored count
        // instead.
        this.numClick = 0;
    }

    @Ignore
    public ItemMenuHome(int icon, int title, String sectionLink, int numClick,
                        boolean fixedItem) {
        this.icon = icon;
        this.title = title;
        this.sectionLink = sectionLink;
        this.numClick = numClick;
        this.fixedItem = fixedItem;
    }

}
