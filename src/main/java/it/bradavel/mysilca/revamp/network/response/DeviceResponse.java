package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The id the server gives the device when its push token is registered.
 */
public class DeviceResponse {

    @SerializedName("id_device")
    @Expose
    private int idDevice;

    public int getIdDevice() {
        return idDevice;
    }
}
