/*
 * Plain data holder for one news item: an id, publish dates as strings, a category id, image
 * links, texts, a gallery, files and a video code.
 */
package it.bradavel.mysilca.jsonmodel;

public class NewsModel {
    public String id;
    public String publish_date_timestamp;
    public String publish_date_formatted;
    public String category_id;
    public String thumb_image;
    public String big_image;
    public String title;
    public String content;
    public ImageGallery[] gallery;
    public PdfElement[] files;
    public String youtube_code;
}
