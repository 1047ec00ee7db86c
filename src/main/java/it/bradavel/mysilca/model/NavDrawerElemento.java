/*
 * Mutable entry with a title, text colour, icon and connectivity flag; both constructors start
 * connectivity as true, and every field except title can be changed afterwards.
 */
package it.bradavel.mysilca.model;

public class NavDrawerElemento {
    private String title;
    private int icona;
    private int colorText;
    private boolean connectivity;
    /**
     * Leaves title null and the colour and icon at 0 until the setters are called.
     */
    public NavDrawerElemento() {
        connectivity = true;
    }
    /**
     * The argument order is colorText before icona, which differs from the order of the fields.
     */
    public NavDrawerElemento(String title, int colorText, int icona) {
        this.title = title;
        this.icona = icona;
        this.colorText = colorText;
        this.connectivity = true;
    }

    public int getColorText(){return colorText;}
    public boolean getConnectivity() {return connectivity;}
    public int getIcona() {
        return icona;
    }
    public String getTitle() {return title;    }
    public void setColorText( int colorText){this.colorText=colorText;}
    public void setConnectivity(boolean connectivity) { this.connectivity = connectivity;    }
    public void setIcona(int icona) {this.icona = icona;   }

}
