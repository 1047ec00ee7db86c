package it.bradavel.mysilca.model;

/**
 * A ship-to address of the barcode direct flow. The code is the SAP ship-to code that goes into
 * the order as ship_address_code.
 */
public class AddressBarcode {

    private String name;
    private String address;
    private String nation;
    private String city;
    private String provincia;
    private String cap;
    private String code;

    public AddressBarcode(String name, String address, String nation, String city, String provincia, String cap, String code) {
        this.name = name;
        this.address = address;
        this.nation = nation;
        this.city = city;
        this.provincia = provincia;
        this.cap = cap;
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public String getCap() {
        return cap;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getProvincia() {
        return provincia;
    }
}
