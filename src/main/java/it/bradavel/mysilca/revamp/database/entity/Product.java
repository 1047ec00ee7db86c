/*
 * Room entity for one product in table products that can also be passed between Android components
 * as a Parcelable. The category and detailsProduct objects are flattened into the table's columns,
 * while manuals, gallery and usesAssociated go through Converters. The parcel form carries id,
 * id_lang, title, subTitle, mainImage, videos and index_list, so an object rebuilt from a parcel
 * has its remaining fields null.
 */
package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.os.Parcel;
import android.os.Parcelable;

import it.bradavel.mysilca.revamp.database.Converters;
import it.bradavel.mysilca.revamp.network.response.PairIds;
import it.bradavel.mysilca.revamp.network.response.products.Category;
import it.bradavel.mysilca.revamp.network.response.products.DetailsProduct;
import it.bradavel.mysilca.revamp.network.response.products.Gallery;
import it.bradavel.mysilca.revamp.network.response.products.Manual;

import java.util.ArrayList;

@Entity(tableName = "products")
public class Product implements Parcelable {

    @PrimaryKey(autoGenerate = false)
    public int id;

    public int id_lang;

    public String title;

    public String subTitle;

    public String mainImage;

    @Embedded
    public Category category;

    public ArrayList<String> videos;

    @TypeConverters(Converters.class)
    public ArrayList<Manual> manuals;

    @TypeConverters(Converters.class)
    public ArrayList<Gallery> gallery;

    @Embedded
    public DetailsProduct detailsProduct;

    @TypeConverters(Converters.class)
    public ArrayList<PairIds> usesAssociated;

    public int index_list;

    public Product(int id, int id_lang, String title, String subTitle, String mainImage,
                   Category category, ArrayList<String> videos, ArrayList<Manual> manuals,
                   ArrayList<Gallery> gallery, DetailsProduct detailsProduct,
                   ArrayList<PairIds> usesAssociated,
                   int index_list) {
        this.id = id;
        this.id_lang = id_lang;
        this.title = title;
        this.subTitle = subTitle;
        this.mainImage = mainImage;
        this.category = category;
        this.videos = videos;
        this.manuals = manuals;
        this.gallery = gallery;
        this.detailsProduct = detailsProduct;
        this.usesAssociated = usesAssociated;

        this.index_list = index_list;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; adding a field to one side
     * without the other shifts every later read.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        id_lang = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        mainImage = in.readString();
        videos = in.createStringArrayList();
        index_list = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(id_lang);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(mainImage);
        // writeStringList pairs with createStringArrayList in the reading constructor, and a null
        // list written here is read back as null.
        parcel.writeStringList(videos);
        parcel.writeInt(index_list);
    }

    /**
     * Parcelable requires this field; Android uses CREATOR to rebuild Product objects and Product
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
