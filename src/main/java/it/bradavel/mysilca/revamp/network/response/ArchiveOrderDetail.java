/*
 * One line of an archived order: an article string, an integer quantity from the qta key and an
 * EAN13 code, each filled by Gson from its own key.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveOrderDetail {

    @SerializedName("article")
    @Expose
    private String article;
    /**
     * Boxed Integer; null when qta is absent, so check it before doing arithmetic.
     */
    @SerializedName("qta")
    @Expose
    private Integer qta;
    /**
     * Held as a String rather than a number, so leading zeros in the code survive.
     */
    @SerializedName("EAN13")
    @Expose
    private String eAN13;

    /**
     * 
     * @return
     *     The article
     */
    public String getArticle() {
        return article;
    }

    /**
     * 
     * @param article
     *     The article
     */
    public void setArticle(String article) {
        this.article = article;
    }

    /**
     * 
     * @return
     *     The qta
     */
    public Integer getQta() {
        return qta;
    }

    /**
     * 
     * @param qta
     *     The qta
     */
    public void setQta(Integer qta) {
        this.qta = qta;
    }

    /**
     * 
     * @return
     *     The eAN13
     */
    public String getEAN13() {
        return eAN13;
    }

    /**
     * 
     * @param eAN13
     *     The EAN13
     */
    public void setEAN13(String eAN13) {
        this.eAN13 = eAN13;
    }

}
