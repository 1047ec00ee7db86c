/*
 * Holds two code strings, a count and an element array, and merges the two codes in getCode.
 */
package it.bradavel.mysilca.model;

public class Fresino {
    private String code1;
    private String code2;
    private int count;
    private String[] element;

    public Fresino(String code1, String code2, int count, String[] element) {
        this.code1=code1;
        this.code2=code2;
        this.count=count;
        this.element=element;
    }

    /**
     * Examples: ("A","") gives "A", ("","B") gives "B", ("A","B") gives "A - B", and both empty
     * gives "". Neither code may be null, since equals is called on both.
     */
    public String getCode() {

        if(!code1.equals("") && code2.equals("")) return code1;
        else if(code1.equals("") && !code2.equals("")) return code2;
        else if(!code1.equals("") && !code2.equals("")) return code1+" - "+code2;
        else return "";
    }

    public int getCount() {
        return count;
    }

    public String[] getElement() {
        return element;
    }
}
