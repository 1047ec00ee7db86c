/*
 * Holds a reply with a message text and a success flag, filled by Gson from the JSON keys named in
 * each @SerializedName.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressContactsResponse {

    @SerializedName("text")
    @Expose
    private String text;
    /**
     * A boxed Boolean, so a reply without a success key leaves it null rather than false; unbox it
     * only after a null check.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * 
     * @param text
     *     The text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
