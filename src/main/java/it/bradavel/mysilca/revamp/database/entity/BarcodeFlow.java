/*
 * Room entity for one row of table barcodeFlow, holding a type code, an image and a text. Room
 * builds rows through the no-argument constructor because both filling constructors are marked
 * @Ignore.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "barcodeFlow")
public class BarcodeFlow {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int type;

    public String image;

    public String text;

    public String type_indirect;

    public BarcodeFlow(){}

    @Ignore
    public BarcodeFlow(int type, String image, String text) {
        this.type = type;
        this.image = image;
        this.text = text;
        // Keeps type_indirect non-null when the caller has no value for it.
        this.type_indirect = "";
    }

    @Ignore
    public BarcodeFlow(int type, String image, String text, String type_indirect) {
        this.type = type;
        this.image = image;
        this.text = text;
        this.type_indirect = type_indirect;
    }
}
