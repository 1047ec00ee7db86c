/*
 * Keeps app-wide settings in a single configurations row that every query addresses as id 1. The
 * setters each change one column of that row, and the getters read one column or the whole row.
 * The update queries change nothing until insertConfiguration has written a row with id 1, because
 * an UPDATE that matches no row has no effect.
 */
package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Configuration;

@Dao
public interface AppConfigurationDao {

    @Query("UPDATE configurations SET tokenFirebase = :token WHERE id = 1")
    public void updateToken(String token);

    @Query("UPDATE configurations SET langDevice = :lang WHERE id = 1")
    public void updateDeviceLanguage(String lang);

    @Query("UPDATE configurations SET urlAvatar = :url WHERE id = 1")
    public void setUrlImageProfile(String url);

    @Query("SELECT langDevice FROM configurations WHERE id = 1")
    public String getDeviceLanguageFromDb();

    @Query("SELECT tokenFirebase FROM configurations WHERE id = 1")
    public String getTokenFirebaseFromDb();

    @Query("SELECT * FROM configurations WHERE id = 1")
    public Configuration getConfiguration();

    @Query("SELECT idDevice FROM configurations WHERE id = 1")
    int getIdDevice();

    /**
     * REPLACE means that writing a Configuration with id 1 overwrites every column of the existing
     * row, including the ones the single-column setters changed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertConfiguration(Configuration ... configuration);

}
