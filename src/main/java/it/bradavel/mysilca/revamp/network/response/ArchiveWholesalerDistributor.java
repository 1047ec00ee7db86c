/*
 * Wholesaler or distributor tied to an archived order: a name and an email read by Gson from plain
 * name and email keys. Each field has one getter with a _wholesaler suffix and two setters, with
 * and without the suffix, that write it.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArchiveWholesalerDistributor {

    @SerializedName("name")
    @Expose
    private String name_wholesaler;
    @SerializedName("email")
    @Expose
    private String email_wholesaler;

    /**
     * 
     * @return
     *     The name
     */
    public String getName_wholesaler() {
        return name_wholesaler;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        // Same effect as setName_wholesaler; there is no getName, so read the value through
        // getName_wholesaler.
        this.name_wholesaler = name;
    }

    public void setName_wholesaler(String name) {
        this.name_wholesaler = name;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail_wholesaler() {
        return email_wholesaler;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email_wholesaler = email;
    }

    public void setEmail_wholesaler(String email) {
        this.email_wholesaler = email;
    }

}
