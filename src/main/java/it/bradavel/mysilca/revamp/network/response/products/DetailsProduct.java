/*
 * Holds five text sections of a product's details: features, cutter references, informations, faq
 * and technical. Each is a plain String copied from its JSON key, and setters can overwrite it. A
 * missing key leaves the field null, so code that shows these sections must treat null as no
 * content.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsProduct {

    @SerializedName("features")
    @Expose
    private String features;
    /**
     * Maps the snake_case key cutter_references; the other keys match the field names.
     */
    @SerializedName("cutter_references")
    @Expose
    private String cutterReferences;
    @SerializedName("informations")
    @Expose
    private String informations;
    @SerializedName("faq")
    @Expose
    private String faq;
    @SerializedName("technical")
    @Expose
    private String technical;

    public String getCutterReferences() {
        return cutterReferences;
    }

    public String getFaq() {
        return faq;
    }

    public String getFeatures() {
        return features;
    }

    public String getInformations() {
        return informations;
    }

    public String getTechnical() {
        return technical;
    }

    public void setCutterReferences(String cutterReferences) {
        this.cutterReferences = cutterReferences;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setInformations(String informations) {
        this.informations = informations;
    }

    public void setTechnical(String technical) {
        this.technical = technical;
    }
}
