/*
 * Mutable holder for one video's title, code, playlist and image strings, set together by the
 * constructor and changeable one at a time through setters. It stores the values as given, with no
 * checks or derived fields.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

public class SingleVideoModel {

  private String title;
  private String code;
  private String playlist;
  private String image;

  public SingleVideoModel(String title, String code, String playlist, String image) {
    this.title = title;
    this.code = code;
    this.playlist = playlist;
    this.image = image;
  }

  public String getCode() {
    return code;
  }

  public String getImage() {
    return image;
  }

  public String getPlaylist() {
    return playlist;
  }

  public String getTitle() {
    return title;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setPlaylist(String playlist) {
    this.playlist = playlist;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
