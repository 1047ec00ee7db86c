/*
 * Holds one ship-to address as Gson reads it: each field is filled from the JSON key in its
 * SerializedName, and a key missing from the reply leaves that field null. All seven values are
 * kept as strings. GetAddressesFlowDirect reads the same seven keys by hand from its "bardes"
 * array into AddressBarcode, so changes here do not affect that path.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SAP ship-to address of the getBardes reply (a top-level array). Stored as entity.Bardes,
 * whose columns have the same names.
 */
public class BardesResponse {

    /**
     * The Java name differs from the key, so SerializedName, not the field name, decides which key
     * Gson reads.
     */
    @SerializedName("ship_code")
    @Expose
    private String shipCode;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("zip")
    @Expose
    private String zip;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("country")
    @Expose
    private String country;

    public String getShipCode() {
        return shipCode;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public void setShipCode(String shipCode) {
        this.shipCode = shipCode;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
