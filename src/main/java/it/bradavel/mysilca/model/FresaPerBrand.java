/*
 * Pairs a description with a list of Accessory items. The list is stored and returned by
 * reference, so changes made through either side are shared.
 */
package it.bradavel.mysilca.model;

import java.util.ArrayList;

public class FresaPerBrand {
    private String description;
    private ArrayList<Accessory> accessories;

    public FresaPerBrand(String description, ArrayList<Accessory> accessories) {
        this.description=description;
        this.accessories=accessories;
    }

    public ArrayList<Accessory> getAccessories() {
        return accessories;
    }

    public String getDescription() {
        return description;
    }
}
