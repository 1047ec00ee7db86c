/*
 * Turns the list and id-pair fields of the Room entities into JSON text with Gson and back, so
 * each such field fits in one TEXT column. Each pair of methods handles one Java type: the writer
 * serializes with toJson, and the reader rebuilds the value through a TypeToken because generic
 * element types are erased at runtime. Most readers return an empty list, or a new PairIds, for a
 * NULL column; fromString has no such guard. Every call creates its own Gson, so the methods share
 * no state.
 */
package it.bradavel.mysilca.revamp.database;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.bradavel.mysilca.revamp.network.response.ArchiveOrderDetail;
import it.bradavel.mysilca.revamp.network.response.FileModel;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.revamp.network.response.PairIds;
import it.bradavel.mysilca.revamp.network.response.products.Gallery;
import it.bradavel.mysilca.revamp.network.response.products.Manual;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Room picks a converter by matching parameter and return types, so each Java type stored here has
 * one writer and one reader.
 */
public class Converters {
    @TypeConverter
    public static String galleryModelListToString(ArrayList<GalleryModel> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<GalleryModel> stringToGalleryModelList(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps ArrayList<GalleryModel>; with plain
        // ArrayList.class Gson would fill the list with generic maps instead of GalleryModel
        // objects.
        Type type = new TypeToken<ArrayList<GalleryModel>>(){}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String fileModelListToString(ArrayList<FileModel> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<FileModel> stringToFileModelList(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<FileModel>>(){}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String orderDetailModelListToString(ArrayList<ArchiveOrderDetail> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<ArchiveOrderDetail> stringToOrderDetailModelList(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ArchiveOrderDetail>>(){}.getType();
        return gson.fromJson(value, type);

    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // With no null check, a NULL column goes straight to Gson, which returns null for a null
        // string.
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String ProductIdToString(PairIds value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static PairIds stringToIdProduct(String value) {
        if (value == null) {
            // A NULL column yields an empty PairIds from its no-argument constructor rather than
            // null.
            return new PairIds();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<PairIds>(){}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String usesAssociatedToString(ArrayList<PairIds> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<PairIds> stringToUsesAssociated(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PairIds>>(){}.getType();
        return gson.fromJson(value, type);

    }

    @TypeConverter
    public static String galleryProductToString(ArrayList<Gallery> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<Gallery> stringToGalleryProduct(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Gallery>>(){}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String manualProductToString(ArrayList<Manual> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static ArrayList<Manual> stringToManualProduct(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Manual>>(){}.getType();
        return gson.fromJson(value, type);
    }
}
