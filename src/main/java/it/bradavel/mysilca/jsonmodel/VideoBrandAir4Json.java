/*
 * One item of ListaVideoAir4Json: an id plus its SnippetAir4 details.
 */
package it.bradavel.mysilca.jsonmodel;

public class VideoBrandAir4Json {
    public String id;
    public SnippetAir4 snippet;
}
