/*
 * Plain holder for an address and its latitude and longitude, all kept as Strings.
 */
package it.bradavel.mysilca.revamp.network.response;

public class Geo {

    public String address;

    public String latitude;

    public String longitude;

}
