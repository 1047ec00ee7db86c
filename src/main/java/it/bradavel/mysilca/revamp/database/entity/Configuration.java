/*
 * Room entity for the configurations table, holding device settings under the fixed key 1, so
 * every instance shares one row key unless id is changed.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "configurations")
public class Configuration {

    @PrimaryKey
    public int id = 1;

    public String tokenFirebase;

    public int idDevice;

    public String langDevice;

    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public String urlAvatar;

    public Configuration(String tokenFirebase, int idDevice, String langDevice) {
        this.tokenFirebase = tokenFirebase;
        this.idDevice = idDevice;
        this.langDevice = langDevice;
    }
}
