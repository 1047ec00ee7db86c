package it.bradavel.mysilca.businessintelligence.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the tracking upload. A missing "success" key reads as false.
 */
public class GsonResponse {

    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
