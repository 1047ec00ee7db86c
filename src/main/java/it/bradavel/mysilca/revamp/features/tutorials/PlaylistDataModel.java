/*
 * Pairs a playlist name with the list of SingleVideoModel entries in it. The list is kept by
 * reference, not copied, so later edits to the passed list or to the one returned by the getter
 * also change this model.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import java.util.ArrayList;

public class PlaylistDataModel {

  private String namePlaylist;
  private ArrayList<SingleVideoModel> allVideosInPlaylist;

  public PlaylistDataModel(String namePlaylist, ArrayList<SingleVideoModel> allVideosInPlaylist) {

    this.namePlaylist = namePlaylist;
    this.allVideosInPlaylist = allVideosInPlaylist;

  }

  public ArrayList<SingleVideoModel> getAllVideosInPlaylist() {
    return allVideosInPlaylist;
  }

  public String getNamePlaylist() {
    return namePlaylist;
  }

  public void setAllVideosInPlaylist(ArrayList<SingleVideoModel> allVideosInPlaylist) {
    this.allVideosInPlaylist = allVideosInPlaylist;
  }

  public void setNamePlaylist(String namePlaylist) {
    this.namePlaylist = namePlaylist;
  }

}
