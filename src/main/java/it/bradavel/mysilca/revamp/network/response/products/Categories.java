/*
 * Groups the two category lists of a product reply: Type entries under the type key and Use
 * entries under use. Either list stays null when its key is absent.
 */
package it.bradavel.mysilca.revamp.network.response.products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Categories {

    @SerializedName("type")
    @Expose
    private List<Type> type = null;

    @SerializedName("use")
    @Expose
    private List<Use> use = null;

    public List<Type> getType() {
        return type;
    }

    public List<Use> getUse() {
        return use;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    public void setUse(List<Use> use) {
        this.use = use;
    }
}
