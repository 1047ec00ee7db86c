package it.bradavel.mysilca.revamp.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import it.bradavel.mysilca.revamp.database.entity.Tutorial;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

/**
 * The main tutorial video is the row stored with idPlaylist -1; every other row belongs to the
 * playlist in its idPlaylist.
 */
@Dao
public interface TutorialDao {

    @Insert(onConflict = REPLACE)
    void insertTutorial(Tutorial... tutorials);

    /**
     * Keeps only the listed ids. An empty list deletes every tutorial.
     */
    @Query("DELETE FROM tutorials WHERE id NOT IN (:ids)")
    void deleteVideos(List<Integer> ids);

    @Query("DELETE FROM tutorials WHERE idPlaylist = -1")
    void deleteMainVideo();

    @Query("SELECT * FROM tutorials WHERE idPlaylist = -1")
    Tutorial getMainVideo();

    @Query("SELECT * FROM tutorials WHERE id = :id")
    Tutorial getTutorial(int id);

    @Query("SELECT * FROM tutorials WHERE idPlaylist = :idPlaylist")
    List<Tutorial> getVideoOfPlaylist(int idPlaylist);
}
