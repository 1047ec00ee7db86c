/*
 * Bundles a Context, a zip URL, a password and an MD5 value into one object, so they can be passed
 * together as a single argument.
 */
package it.bradavel.mysilca.model;

import android.content.Context;

public class ObjectRequestDownloadDb {
    /**
     * Package-private, unlike the other fields, so classes in the same package can read it without
     * the getter.
     */
    Context context;
    private String urlZip;
    private String passwordDb;
    private String md5BarcodeDb;

    public ObjectRequestDownloadDb(Context context, String urlZip, String passwordDb, String md5BarcodeDb) {
        this.context = context;
        this.urlZip = urlZip;
        this.passwordDb = passwordDb;
        this.md5BarcodeDb = md5BarcodeDb;
    }

    public Context getContext(){
        return context;
    }
    public String getMd5Db(){
        return md5BarcodeDb;
    }
    public String getPasswordDb(){
        return passwordDb;
    }
    public String getUrlZip(){
        return urlZip;
    }

}
