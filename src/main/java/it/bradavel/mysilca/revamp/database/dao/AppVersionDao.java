/*
 * Reads the version record kept at id 1 in versionApp; insertVersion writes records and replaces
 * any that have the same id.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.VersionApp;

@Dao
public interface AppVersionDao {
    @Query("SELECT * FROM versionApp WHERE id = 1")
    public VersionApp getVersion();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertVersion(VersionApp ... version);


}
