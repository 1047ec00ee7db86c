/*
 * Video entry with a title, an identifier, a preview link and a description, all set in the
 * constructor.
 */
package it.bradavel.mysilca.model;

public class VideoPlaylist  {

    private String title;
    private String id;
    /**
     * Public fields, so callers can reassign them directly as well as read them through the
     * getters.
     */
    public String linkAnteprima;
    public String descrizione;

    public VideoPlaylist(String title, String id, String linkAnteprima, String descrizione) {
        this.title = title;
        this.id = id;
        this.linkAnteprima = linkAnteprima;
        this.descrizione = descrizione;
    }
    public String getAnteprima() {
        return linkAnteprima;
    }
    public String getDescrizione() {
        return descrizione;
    }
    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }

}
