/*
 * Plain public-field holder for one element: int ids and an int isProduct value, plus an image id,
 * names and several text or link strings.
 */
package it.bradavel.mysilca.jsonmodel;

public class ElementData {
    public int element_id;
    public int category_id;
    public int isProduct;
    public String image_id;
    public String name;
    public String subtitle;
    public String tech_details;
    public String information;
    public String faq;
    public String video_ist_url;
    public String tutorials;
    public String manuals;

}
