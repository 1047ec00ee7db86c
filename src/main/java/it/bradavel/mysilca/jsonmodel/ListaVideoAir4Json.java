package it.bradavel.mysilca.jsonmodel;

/**
 * Only the items array of the response is modelled.
 */
public class ListaVideoAir4Json {
    public VideoBrandAir4Json[] items;
}
