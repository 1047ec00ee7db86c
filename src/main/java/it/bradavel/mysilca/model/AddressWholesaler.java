/*
 * Holds a name and an email plus a drawable resource id used as an icon, and can be passed between
 * Android components as a Parcelable. New instances start with the not-selected address drawable.
 * setIcon replaces that id, and the id travels through the parcel with the two strings.
 */
package it.bradavel.mysilca.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.bradavel.mysilca.R;

public class AddressWholesaler implements Parcelable {

    String name;
    String email;
    int icon;

    /**
     * Rebuilds an instance from a parcel. The reads must follow the order used by writeToParcel
     * exactly (the icon int, then name, then email), or values land in the wrong fields.
     */
    protected AddressWholesaler(Parcel in) {
        icon = in.readInt();
        name = in.readString();
        email = in.readString();
    }

    public AddressWholesaler(String name, String email) {
        this.name = name;
        this.email = email;
        icon = R.drawable.ic_address_not_selected;
    }

    /**
     * Android uses this factory to recreate single instances and arrays when unparceling.
     */
    public static final Creator<AddressWholesaler> CREATOR = new Creator<AddressWholesaler>() {
        @Override
        public AddressWholesaler createFromParcel(Parcel in) {
            return new AddressWholesaler(in);
        }

        @Override
        public AddressWholesaler[] newArray(int size) {
            return new AddressWholesaler[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(icon);
        parcel.writeString(name);
        parcel.writeString(email);
    }
}
