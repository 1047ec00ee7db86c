/*
 * Carries the push token together with the user's profile fields. Gson writes each field under the
 * snake_case key given in its SerializedName. MysilcaRevampNetworkDataSource.setDeviceUser sends
 * it as the JSON body for a registered device id.
 */
package it.bradavel.mysilca.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body that binds the signed-in user to this device's push token.
 */
public class UserBody {

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * Sent as "id_ekc".
     */
    @SerializedName("id_ekc")
    @Expose
    private String idEkc;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("surname")
    @Expose
    private String surname;

    @SerializedName("zip")
    @Expose
    private String zip;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("province")
    @Expose
    private String province;

    @SerializedName("country")
    @Expose
    private String country;

    /**
     * Sent as "sap_id".
     */
    @SerializedName("sap_id")
    @Expose
    private String sapId;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * All ten parameters are Strings in the same order as the fields, so swapping two arguments
     * still compiles and sends wrong values. Null arguments are left out of the JSON, since the
     * Gson built by GsonConverterFactory.create() does not serialize nulls. The class has no
     * getters, so Gson reads the fields by reflection.
     */
    public UserBody(String token, String idEkc, String name, String surname, String zip, String city,
                    String province, String country, String sapId, String email) {
        this.token = token;
        this.idEkc = idEkc;
        this.name = name;
        this.surname = surname;
        this.zip = zip;
        this.city = city;
        this.province = province;
        this.country = country;
        this.sapId = sapId;
        this.email = email;
    }
}
