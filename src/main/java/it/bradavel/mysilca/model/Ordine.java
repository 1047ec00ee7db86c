/*
 * Order record built by one of two constructors. One form carries a status, while the other
 * carries JSON content and a flow number. Fields that a constructor does not set keep their
 * defaults.
 */
package it.bradavel.mysilca.model;

public class Ordine  {

    private String data;
    private String stato;
    private int id;
    private String orderId;
    /**
     * Starts as an empty string, so the status-based constructor leaves it "" rather than null.
     */
    private String contenutoJson = "";
    private String timestamp;
    private int flow;

    /**
     * Leaves flow at 0 and contenutoJson as "".
     */
    public Ordine(String data, String timestamp, String stato, int id, String orderId) {
        this.data = data;
        this.timestamp = timestamp;
        this.stato = stato;
        this.id = id;
        this.orderId = orderId;
    }

    /**
     * Leaves stato null.
     */
    public Ordine(String data, String timestamp, int id, String contenutoJson, String orderId, int flow) {
        this.data = data;
        this.timestamp = timestamp;
        this.flow = flow;
        this.id = id;
        this.contenutoJson = contenutoJson;
        this.orderId = orderId;
    }

    public String getContenutoJson() {
        return contenutoJson;
    }
    public String getData() {
        return data;
    }
    /**
     * Keeps the text before the first "-"; for "A - B" it returns "A " with the trailing space
     * kept, and a value with no "-" comes back whole. data must not be null.
     */
    public String getDataWithoutTime() {
        return data.split("-")[0];
    }
    public int getFlow() {
        return flow;
    }
    public int getId() {
        return id;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getStato() {
        return stato;
    }
    public String getTimestamp() {
        return timestamp;
    }
}
