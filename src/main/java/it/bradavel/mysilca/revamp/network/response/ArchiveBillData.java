/*
 * Billing details of an archived order, read by Gson from JSON into nine string fields. Several
 * fields carry a _bill suffix while their JSON keys do not. Some fields have two getter or setter
 * names that read or write the same field, so a value set through one alias is seen through the
 * other. Any key missing from the JSON leaves its field null.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveBillData {

    @SerializedName("company")
    @Expose
    private String company;
    /**
     * The JSON key is upper case while the field is lower case; getVat and getVAT both return this
     * one field, and setVat and setVAT both overwrite it.
     */
    @SerializedName("VAT")
    @Expose
    private String vat;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Filled from the plain city key; only getCity_bill and setCity_bill reach it.
     */
    @SerializedName("city")
    @Expose
    private String city_bill;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Filled from the country key; getCountry and getCountry_bill return it, and setCountry and
     * setCountry_bill overwrite it.
     */
    @SerializedName("country")
    @Expose
    private String country_bill;
    /**
     * Filled from the email key; reachable through both the Email and Email_bill accessor pairs.
     */
    @SerializedName("email")
    @Expose
    private String email_bill;
    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * 
     * @return
     *     The company
     */
    public String getCompany() {
        return company;
    }

    /**
     * 
     * @param company
     *     The company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * 
     * @return
     *     The vat
     */
    public String getVat() {
        return vat;
    }

    /**
     * 
     * @param vat
     *     The VAT
     */
    public void setVat(String vat) {
        this.vat = vat;
    }


    /**
     * Same field as getVat, so either casing returns an identical value.
     */
    public String getVAT() {
        return vat;
    }


    public void setVAT(String vat) {
        this.vat = vat;
    }

    /**
     * 
     * @return
     *     The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * 
     * @param address
     *     The address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 
     * @return
     *     The city
     */
    public String getCity_bill() {
        return city_bill;
    }

    /**
     * 
     * @param city
     *     The city
     */
    public void setCity_bill(String city) {
        this.city_bill = city;
    }

    /**
     * 
     * @return
     *     The zip
     */
    public String getZip() {
        return zip;
    }

    /**
     * 
     * @param zip
     *     The zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state;
    }

    /**
     * 
     * @param state
     *     The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 
     * @return
     *     The country
     */
    public String getCountry_bill() {
        return country_bill;
    }

    /**
     * Returns the same country_bill field as getCountry_bill; there is no separate country field
     * in this class.
     */
    public String getCountry() {
        return country_bill;
    }

    /**
     * 
     * @param country
     *     The country
     */
    public void setCountry_bill(String country) {
        this.country_bill = country;
    }

    public void setCountry(String country) {
        this.country_bill = country;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail_bill() {
        return email_bill;
    }

    /**
     * Same field as getEmail_bill; setEmail and setEmail_bill are likewise interchangeable, and
     * the last call of either wins.
     */
    public String getEmail() {
        return email_bill;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email_bill = email;
    }

    public void setEmail_bill(String email) {
        this.email_bill = email;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @param phone
     *     The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

}
