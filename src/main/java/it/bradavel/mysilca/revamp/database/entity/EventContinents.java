/*
 * Room entity mapping a continent id, used as the primary key, to its name in table
 * eventContinents.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "eventContinents")
public class EventContinents {

    @PrimaryKey()
    public int continent_id;

    public String continent_name;

    public EventContinents(int continent_id, String continent_name) {
        this.continent_id = continent_id;
        this.continent_name = continent_name;
    }
}
