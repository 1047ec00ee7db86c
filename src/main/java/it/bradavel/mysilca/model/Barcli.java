/*
 * Plain holder of company contact fields: address, zip, city, state, country, phone, vat and
 * email.
 */
package it.bradavel.mysilca.model;

public class Barcli {
    public String company;
    public String address;
    public String zip;
    public String city;
    public String state;
    public String country;
    public String phone;
    public String vat;
    public String email;
}
