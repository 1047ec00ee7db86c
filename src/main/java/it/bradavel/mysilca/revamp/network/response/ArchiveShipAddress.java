/*
 * Shipping address of an archived order, read by Gson into seven string fields. Four of them
 * (company, address, zip, state) are stored under _ship-suffixed field names. Each of those four
 * has two getter and two setter names that read or write the same field, while city, country and
 * shipAddressCode have one pair each. Any key absent from the JSON leaves its field null.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveShipAddress {

    /**
     * Filled from the company key; getCompany and getCompany_ship return the same value.
     */
    @SerializedName("company")
    @Expose
    private String company_ship;
    @SerializedName("address")
    @Expose
    private String address_ship;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Kept as text, so codes with leading zeros or letters are preserved.
     */
    @SerializedName("zip")
    @Expose
    private String zip_ship;
    @SerializedName("state")
    @Expose
    private String state_ship;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * The only field here whose JSON key carries a ship prefix; it has a single getter and setter.
     */
    @SerializedName("ship_address_code")
    @Expose
    private String shipAddressCode;

    /**
     * 
     * @return
     *     The company
     */
    public String getCompany() {
        return company_ship;
    }

    /**
     * Alias of getCompany over the same field.
     */
    public String getCompany_ship() {
        return company_ship;
    }

    /**
     * 
     * @param company
     *     The company
     */
    public void setCompany(String company) {
        this.company_ship = company;
    }

    public void setCompany_ship(String company) {
        this.company_ship = company;
    }

    /**
     * 
     * @return
     *     The address
     */
    public String getAddress() {
        return address_ship;
    }

    /**
     * Alias of getAddress; both return address_ship.
     */
    public String getAddress_ship() {
        return address_ship;
    }

    /**
     * 
     * @param address
     *     The address
     */
    public void setAddress(String address) {
        this.address_ship = address;
    }

    public void setAddress_ship(String address) {
        this.address_ship = address;
    }

    /**
     * 
     * @return
     *     The city
     */
    public String getCity() {
        return city;
    }

    /**
     * 
     * @param city
     *     The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @return
     *     The zip
     */
    public String getZip() {
        return zip_ship;
    }

    /**
     * Alias of getZip over zip_ship.
     */
    public String getZip_ship() {
        return zip_ship;
    }

    /**
     * 
     * @param zip
     *     The zip
     */
    public void setZip(String zip) {
        this.zip_ship = zip;
    }

    /**
     * Writes the same field as setZip.
     */
    public void setZip_ship(String zip) {
        this.zip_ship = zip;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state_ship;
    }

    /**
     * Alias of getState over state_ship.
     */
    public String getState_ship() {
        return state_ship;
    }

    /**
     * 
     * @param state
     *     The state
     */
    public void setState(String state) {
        this.state_ship = state;
    }

    /**
     * Writes the same field as setState, so the last call of either wins.
     */
    public void setState_ship(String state) {
        this.state_ship = state;
    }

    /**
     * 
     * @return
     *     The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * 
     * @param country
     *     The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 
     * @return
     *     The shipAddressCode
     */
    public String getShipAddressCode() {
        return shipAddressCode;
    }

    /**
     * 
     * @param shipAddressCode
     *     The ship_address_code
     */
    public void setShipAddressCode(String shipAddressCode) {
        this.shipAddressCode = shipAddressCode;
    }

}
