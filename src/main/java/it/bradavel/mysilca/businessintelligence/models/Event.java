/*
 * Holds one user action as a Realm-stored record with a name, a category, a timestamp and a
 * free-text extra. Each instance gets its own random UUID as its primary key when it is
 * constructed. The two nested classes hold string constants meant as values for the category and
 * extra fields. Neither the setters nor these fields restrict which strings may be stored.
 */
package it.bradavel.mysilca.businessintelligence.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Event extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private String category;
    /**
     * The unit is chosen by the caller, since nothing in this class converts or checks it.
     */
    private long timestamp;
    private String extra;

    /**
     * The id is set only here and has no setter, so the random UUID made at construction is the
     * primary key the record keeps.
     */
    public Event() {
        id = UUID.randomUUID().toString();
    }

    public String getCategory() {
        return category;
    }

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * These values are stored verbatim in the category field, so renaming a constant changes what
     * earlier and later records contain and makes them harder to compare.
     */
    public class EventCategory {
        public static final String SENDING_ORDER = "Sending_Order";
        public static final String ADD_ITEM_TO_CART = "Add_Item_To_Cart";
        public static final String REMOVE_ITEM_FROM_CART = "Remove_Item_From_Cart";
        public static final String ITEM_QTY_EDIT = "Item_Qty_Edit";
        public static final String PRODUCT_TAB = "Product_Tab";
        public static final String CONTACTS = "Contacts";
        public static final String PROFILE = "Profile";
        public static final String CHANGE_AVATAR = "Change avatar";
        public static final String HOME = "Home";
        public static final String NEWS = "News";
        public static final String EVENT = "Event";
        public static final String LOGOUT = "Logout";
        public static final String BARCODE = "Barcode";
        public static final String SEARCH = "Search";
        public static final String CLICK = "Click";
        public static final String PDF = "Pdf";
        public static final String VIDEO = "Video";
        public static final String MESSAGE = "Message";
        public static final String EDIT = "Edit";
    }

    /**
     * Some values here match strings in EventCategory, for example "News", "Event" and "Video". A
     * raw string alone therefore does not tell whether it came from a category constant or an
     * extra constant.
     */
    public class EventExtra {
        public static final String TYPE_PRODUCT = "Product";
        public static final String TYPE_NEWS = "News";
        public static final String TYPE_EVENT = "Event";
        public static final String URL = "Url";
        public static final String VIDEO = "Video";
        public static final String FILE = "File";
        public static final String GALLERY = "Gallery";
        public static final String LIST = "List";
        public static final String SHARE = "Share";
    }

}
