/*
 * Holds a last-update timestamp string, the news array and the category array.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaNewsCategorieJson {

    public String news_last_update_timestamp;
    public NewsModel[] news_list;
    public Categoria[] category_list;
}
