/*
 * Holds one checkout line's values as strings, so no arithmetic on quantity, cost or total happens
 * here.
 */
package com.quaralio.thevenue.Model;

/** A checkout line: item name, quantity, unit cost, total and optional package description. */
public class CheckOutPageDataList {
    private String name;
    private String qty;
    private String cost;
    private String total;
    /**
     * dec stays null when the four-argument constructor is used, so getDesc returns null for lines
     * built without a description.
     */
    private String dec;

    public CheckOutPageDataList(String name, String qty, String cost, String total) {
        this.name = name;
        this.qty = qty;
        this.cost = cost;
        this.total = total;
    }

    public CheckOutPageDataList(String name, String qty, String cost, String total, String dec) {
        this.name = name;
        this.qty = qty;
        this.cost = cost;
        this.total = total;
        this.dec = dec;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the qty field even though the method is named getQuentity.
     */
    public String getQuentity() {
        return qty;
    }

    public String getCost() {
        return cost;
    }

    public String getTotal() {
        return total;
    }

    public String getDesc() {
        return dec;
    }
}
