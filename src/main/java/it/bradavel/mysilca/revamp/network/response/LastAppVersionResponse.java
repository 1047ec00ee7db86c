/*
 * Models the last_app_version object, with version, build and changelog all kept as Strings.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastAppVersionResponse {

    /**
     * Because these are Strings, compareTo orders them character by character, so "1.10" sorts
     * before "1.9".
     */
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("build")
    @Expose
    private String build;

    @SerializedName("changelog")
    @Expose
    private String changelog;

    public String getBuild() {
        return build;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getVersion() {
        return version;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
