/*
 * Serializable pair of URL strings for one gallery image: a thumbnail and a fullscreen one.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class ImmagineGalleryProdotto implements Serializable {

    private static final long serialVersionUID=1L;

    public String thumbUrl;
    public String fullscreenUrl;
}
