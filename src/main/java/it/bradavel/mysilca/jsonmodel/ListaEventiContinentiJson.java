/*
 * Holds a last-update timestamp string, the event array and the continent array.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaEventiContinentiJson {
    public String events_last_update_timestamp;
    public EventoModel[] events_list;
    public Continente[] continents_list;
}
