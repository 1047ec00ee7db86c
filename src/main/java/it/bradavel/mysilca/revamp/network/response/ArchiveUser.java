/*
 * Buyer who placed an archived order, held as seven strings read by Gson: identifier, sap_code
 * value, name, surname, email, sale organization code and country language. The JSON id key is
 * stored in id_ekc. That field has one getter, getId_ekc, and two setters, setId and setId_ekc,
 * that write it. Any key absent from the JSON leaves its field null.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveUser {

    /**
     * Filled from the plain id key; no getter named getId exists, so read it through getId_ekc.
     */
    @SerializedName("id")
    @Expose
    private String id_ekc;
    /**
     * Text as received; nothing here checks its format.
     */
    @SerializedName("sap_code")
    @Expose
    private String sapCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("surname")
    @Expose
    private String surname;
    /**
     * The buyer's own email, held apart from the billing email in ArchiveBillData and the
     * wholesaler email in ArchiveWholesalerDistributor.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("sale_organization_code")
    @Expose
    private String saleOrganizationCode;
    /**
     * Comes from country_lang as one string; nothing here splits it into parts.
     */
    @SerializedName("country_lang")
    @Expose
    private String countryLang;

    /**
     * 
     * @return
     *     The id
     */
    public String getId_ekc() {
        return id_ekc;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        // Same effect as setId_ekc; both overwrite id_ekc.
        this.id_ekc = id;
    }

    /**
     * Alias of setId; whichever is called last decides the stored id.
     */
    public void setId_ekc(String id) {
        this.id_ekc = id;
    }

    /**
     * 
     * @return
     *     The sapCode
     */
    public String getSapCode() {
        return sapCode;
    }

    /**
     * 
     * @param sapCode
     *     The sap_code
     */
    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * 
     * @param surname
     *     The surname
     */
    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The saleOrganizationCode
     */
    public String getSaleOrganizationCode() {
        return saleOrganizationCode;
    }

    /**
     * 
     * @param saleOrganizationCode
     *     The sale_organization_code
     */
    public void setSaleOrganizationCode(String saleOrganizationCode) {
        this.saleOrganizationCode = saleOrganizationCode;
    }

    /**
     * 
     * @return
     *     The countryLang
     */
    public String getCountryLang() {
        return countryLang;
    }

    /**
     * 
     * @param countryLang
     *     The country_lang
     */
    public void setCountryLang(String countryLang) {
        this.countryLang = countryLang;
    }

}
