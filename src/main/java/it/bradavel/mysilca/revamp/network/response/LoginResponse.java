/*
 * Models the JSON reply to a login. It holds user identity and address fields, an error String, a
 * group of sap_-prefixed fields and a privacyAccepted flag. Every field except privacyAccepted is
 * a String, including the id, the date and the terms flag, so callers parse these themselves. The
 * getters and setters only read and write the fields.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Nothing in this class ties error to the other fields, so one object may carry an error
     * together with user data, or neither.
     */
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * A String here, while the event and news models use int ids.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("province")
    @Expose
    private String province;

    /**
     * Each sap_-prefixed JSON key maps to a camelCase field with the same prefix, such as
     * sap_ip_address to sapIpAddress, and a missing key leaves the field null.
     */
    @SerializedName("sap_id")
    @Expose
    private String sapId;

    @SerializedName("sap_company")
    @Expose
    private String sapCompany;

    @SerializedName("sap_address")
    @Expose
    private String sapAddress;

    @SerializedName("sap_city")
    @Expose
    private String sapCity;

    @SerializedName("sap_zip")
    @Expose
    private String sapZip;

    @SerializedName("sap_state")
    @Expose
    private String sapState;

    @SerializedName("sap_country")
    @Expose
    private String sapCountry;

    @SerializedName("sap_phone")
    @Expose
    private String sapPhone;

    @SerializedName("sap_vat")
    @Expose
    private String sapVat;

    @SerializedName("sap_email")
    @Expose
    private String sapEmail;

    @SerializedName("sap_so")
    @Expose
    private String sapSo;

    @SerializedName("sap_ip_address")
    @Expose
    private String sapIpAddress;

    /**
     * Kept as a raw String; no date format is parsed or checked here.
     */
    @SerializedName("sap_date")
    @Expose
    private String sapDate;

    /**
     * A String rather than a boolean, unlike privacyAccepted below, and its value is not checked
     * here.
     */
    @SerializedName("sap_terms_accepted")
    @Expose
    private String sapTermsAccepted;

    @SerializedName("surname")
    @Expose
    private String surname;

    @SerializedName("zip")
    @Expose
    private String zip;

    @SerializedName("privacyAccepted")
    @Expose
    private boolean privacyAccepted;


    /**
     * The getters return the stored values as they are, so any key missing from the JSON gives
     * null; only isPrivacyAccepted returns a primitive.
     */
    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getSapAddress() {
        return sapAddress;
    }

    public String getSapCity() {
        return sapCity;
    }

    public String getSapCompany() {
        return sapCompany;
    }

    public String getSapCountry() {
        return sapCountry;
    }

    public String getSapDate() {
        return sapDate;
    }

    public String getSapEmail() {
        return sapEmail;
    }

    public String getSapId() {
        return sapId;
    }

    public String getSapIpAddress() {
        return sapIpAddress;
    }

    public String getSapPhone() {
        return sapPhone;
    }

    public String getSapSo() {
        return sapSo;
    }

    public String getSapState() {
        return sapState;
    }

    public String getSapTermsAccepted() {
        return sapTermsAccepted;
    }

    public String getSapVat() {
        return sapVat;
    }

    public String getSapZip() {
        return sapZip;
    }

    public String getSurname() {
        return surname;
    }

    public String getZip() {
        return zip;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * The setters only assign; they are not called while Gson parses the reply.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSapAddress(String sapAddress) {
        this.sapAddress = sapAddress;
    }

    public void setSapCity(String sapCity) {
        this.sapCity = sapCity;
    }

    public void setSapCompany(String sapCompany) {
        this.sapCompany = sapCompany;
    }

    public void setSapCountry(String sapCountry) {
        this.sapCountry = sapCountry;
    }

    public void setSapDate(String sapDate) {
        this.sapDate = sapDate;
    }

    public void setSapEmail(String sapEmail) {
        this.sapEmail = sapEmail;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public void setSapIpAddress(String sapIpAddress) {
        this.sapIpAddress = sapIpAddress;
    }

    public void setSapPhone(String sapPhone) {
        this.sapPhone = sapPhone;
    }

    public void setSapSo(String sapSo) {
        this.sapSo = sapSo;
    }

    public void setSapState(String sapState) {
        this.sapState = sapState;
    }

    public void setSapTermsAccepted(String sapTermsAccepted) {
        this.sapTermsAccepted = sapTermsAccepted;
    }

    public void setSapVat(String sapVat) {
        this.sapVat = sapVat;
    }

    public void setSapZip(String sapZip) {
        this.sapZip = sapZip;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
