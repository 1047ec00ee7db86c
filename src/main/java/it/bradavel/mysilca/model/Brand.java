/*
 * Holds one brand entry as nineteen private strings, using the same names as BrandJson. The values
 * are set once through the constructor and read through getters, with no setters. It implements
 * Parcelable so instances can be passed between Android components: writeToParcel writes the
 * strings in a fixed order, and the Parcel constructor reads them back in that same order. That
 * order puts airf_V_BR before airf_V_E and airf_L last, so it differs from both the field
 * declarations and the BrandJson layout.
 */
package it.bradavel.mysilca.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand implements Parcelable {
    private String brand;
    private String model;
    private String frequency;
    private String modulation;
    private String code;
    private String als;
    private String airf_F;
    private String airf_F_E;
    private String airf_Q;
    private String airf_V;
    private String airf_V_E;
    private String airf_V_BR;
    private String airf_L;
    private String airf_VP_EU;
    private String airf_VP_IB;
    private String EASY_SCAN;
    private String EASY_SCAN_PLUS;
    private String img;
    private String video;

    /**
     * Reads the strings back by position. Each read must match the write at the same index in
     * writeToParcel, because a Parcel carries no names. To add a field, append a write and a read
     * at the same position, for example after airf_L; otherwise every later value shifts into the
     * wrong field.
     */
    protected Brand(Parcel in) {
        brand = in.readString();
        model = in.readString();
        frequency = in.readString();
        modulation = in.readString();
        code = in.readString();
        als = in.readString();
        airf_F = in.readString();
        airf_F_E = in.readString();
        airf_Q = in.readString();
        airf_V = in.readString();
        airf_V_BR = in.readString();
        airf_V_E = in.readString();
        airf_VP_EU = in.readString();
        airf_VP_IB = in.readString();
        EASY_SCAN = in.readString();
        EASY_SCAN_PLUS = in.readString();
        img = in.readString();
        video = in.readString();
        airf_L = in.readString();
    }

    /**
     * Android calls this factory to recreate single instances and arrays when a Brand is
     * unparceled.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    /**
     * Takes the nineteen values by position, in parcel order rather than declaration order:
     * airf_V, then airf_V_BR, then airf_V_E, with airf_L last. Callers mapping from BrandJson must
     * therefore pass each value by name, not in BrandJson's field order.
     */
    public Brand(String brand, String model, String frequency, String modulation, String code, String als, String airf_F, String airf_F_E, String airf_Q, String airf_V, String airf_V_BR, String airf_V_E, String airf_VP_EU, String airf_VP_IB, String EASY_SCAN, String EASY_SCAN_PLUS, String img, String video,String airf_L) {
        this.brand = brand;
        this.model = model;
        this.frequency = frequency;
        this.modulation = modulation;
        this.code = code;
        this.als = als;
        this.airf_F = airf_F;
        this.airf_F_E = airf_F_E;
        this.airf_Q = airf_Q;
        this.airf_V = airf_V;
        this.airf_V_BR = airf_V_BR;
        this.airf_V_E = airf_V_E;
        this.airf_VP_EU = airf_VP_EU;
        this.airf_VP_IB = airf_VP_IB;
        this.EASY_SCAN = EASY_SCAN;
        this.EASY_SCAN_PLUS = EASY_SCAN_PLUS;
        this.img = img;
        this.video = video;
        this.airf_L=airf_L;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAirf_F() {
        return airf_F;
    }

    public String getAirf_F_E() {
        return airf_F_E;
    }

    public String getAirf_Q() {
        return airf_Q;
    }

    public String getAirf_L() {
        return airf_L;
    }

    public String getAirf_V() {
        return airf_V;
    }

    public String getAirf_VP_EU() {
        return airf_VP_EU;
    }

    public String getAirf_VP_IB() {
        return airf_VP_IB;
    }

    public String getAirf_V_BR() {
        return airf_V_BR;
    }

    public String getAirf_V_E() {
        return airf_V_E;
    }

    public String getAls() {
        return als;
    }

    public String getBrand() {
        return brand;
    }

    public String getCode() {
        return code;
    }

    public String getEASY_SCAN() {
        return EASY_SCAN;
    }

    public String getEASY_SCAN_PLUS() {
        return EASY_SCAN_PLUS;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getImg() {
        return img;
    }

    public String getModel() {
        return model;
    }

    public String getModulation() {
        return modulation;
    }

    public String getVideo() {
        return video;
    }

    /**
     * The flags argument is ignored. The nineteen writes here fix the wire order, and the Parcel
     * constructor mirrors it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(brand);
        parcel.writeString(model);
        parcel.writeString(frequency);
        parcel.writeString(modulation);
        parcel.writeString(code);
        parcel.writeString(als);
        parcel.writeString(airf_F);
        parcel.writeString(airf_F_E);
        parcel.writeString(airf_Q);
        parcel.writeString(airf_V);
        parcel.writeString(airf_V_BR);
        parcel.writeString(airf_V_E);
        parcel.writeString(airf_VP_EU);
        parcel.writeString(airf_VP_IB);
        parcel.writeString(EASY_SCAN);
        parcel.writeString(EASY_SCAN_PLUS);
        parcel.writeString(img);
        parcel.writeString(video);
        parcel.writeString(airf_L);
    }
}
