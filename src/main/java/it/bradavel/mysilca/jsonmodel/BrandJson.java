/*
 * Plain public-field holder for one brand entry, with all nineteen values as strings;
 * RemoteBrandsJson wraps an array of these, and Brand keeps the same names in private fields.
 */
package it.bradavel.mysilca.jsonmodel;

public class BrandJson {

    public String brand;
    public String model;
    public String frequency;
    public String modulation;
    public String code;
    public String als;
    public String airf_F;
    public String airf_F_E;
    public String airf_Q;
    public String airf_L;
    public String airf_V_E;
    public String airf_V_BR;
    public String airf_V;
    public String airf_VP_EU;
    public String airf_VP_IB;
    public String EASY_SCAN;
    public String EASY_SCAN_PLUS;
    public String img;
    public String video;
}
