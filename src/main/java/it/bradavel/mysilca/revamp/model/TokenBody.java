package it.bradavel.mysilca.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device's push token, as sent to register the device and as kept in the local configuration.
 */
public class TokenBody {

    @SerializedName("token")
    @Expose
    private String token;

    public TokenBody(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
