/*
 * Room entity for table versionApp, holding a version string, a changelog and a build number under
 * the fixed key 1, so every instance shares one row key.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "versionApp")
public class VersionApp {

    @PrimaryKey
    public int id = 1;

    public String version;

    public String changelog;

    public int build;

    public VersionApp(String version, String changelog, int build) {
        this.version = version;
        this.changelog = changelog;
        this.build = build;
    }

}
