/*
 * Models the JSON reply that holds the home_slider list, a last_app_version object and a timestamp
 * String. The nested values are filled as HomeSliderResponse and LastAppVersionResponse objects.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHomeResponse {

    /**
     * A String here, unlike the int update timestamps in the events and news replies.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    @SerializedName("last_app_version")
    @Expose
    private LastAppVersionResponse mLastAppVersionResponse;

    /**
     * Null when home_slider is absent, so callers must check before iterating.
     */
    @SerializedName("home_slider")
    @Expose
    private List<HomeSliderResponse> mHomeSliderResponse = null;

    public List<HomeSliderResponse> getHomeSliderResponse() {
        return mHomeSliderResponse;
    }

    public LastAppVersionResponse getLastAppVersionResponse() {
        return mLastAppVersionResponse;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setHomeSliderResponse(List<HomeSliderResponse> mHomeSliderResponse) {
        this.mHomeSliderResponse = mHomeSliderResponse;
    }

    public void setLastAppVersionResponse(LastAppVersionResponse mLastAppVersionResponse) {
        this.mLastAppVersionResponse = mLastAppVersionResponse;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
