/*
 * Serializable holder of three image path strings, one per Android screen density: hdpi, xhdpi and
 * xxhdpi.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class MainImagePathUrls implements Serializable {

    private static final long serialVersionUID=1L;

    public String imagePathHdpi;
    public String imagePathXhdpi;
    public String imagePathXxhdpi;
}
