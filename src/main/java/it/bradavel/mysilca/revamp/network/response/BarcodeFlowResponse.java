/*
 * Wraps the BarcodeFlows object found under the reply's flow key; it is null when that key is
 * absent.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarcodeFlowResponse{

    @SerializedName("flow")
    @Expose
    private BarcodeFlows flow;

    public BarcodeFlows getFlow() {
        return flow;
    }

    public void setFlow(BarcodeFlows flow) {
        this.flow = flow;
    }
}
