/*
 * Wraps the array of BrandJson entries in its remote_brands field.
 */
package it.bradavel.mysilca.jsonmodel;

public class RemoteBrandsJson {
    public BrandJson[] remote_brands;
}
