/*
 * Serializable holder reached from ProdottoJson.productInfo: an image name, a video id, gallery
 * images, main image paths, manuals, a subtitle, a tutorials link and detail entries, with
 * serialVersionUID fixed at 1.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class SchedaProdotto implements Serializable {

    private static final long serialVersionUID=1L;

    public String imageName;
    public String videoIstYoutubeId;
    public ImmagineGalleryProdotto[] listUrlImages;
    public MainImagePathUrls listMainImagePath;
    public ProdottoManuals[] manuals;
    public String subTitle;
    public String tutorialsUrlJson;
    public ProdottoInformazioni[] detailsProduct;
}
