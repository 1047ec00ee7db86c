package it.bradavel.mysilca.jsonmodel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Only the items array of the response is modelled.
 */
public class ListaVideoAir4Json {
    public VideoBrandAir4Json[] items;

    /**
     * The list in a response, or null when the response is not JSON or has no items.
     */
    public static ListaVideoAir4Json parse(String json) {
        try {
            ListaVideoAir4Json list = new Gson().fromJson(json, ListaVideoAir4Json.class);
            return list == null || list.items == null ? null : list;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
