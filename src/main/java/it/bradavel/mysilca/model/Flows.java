/*
 * Groups two Flow values in fields named d and i.
 */
package it.bradavel.mysilca.model;

public class Flows {
    public Flow d;
    public Flow i;
}
