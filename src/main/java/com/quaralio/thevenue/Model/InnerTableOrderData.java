/*
 * Holds one line of a table order, with its seven values kept as the strings passed in.
 */
package com.quaralio.thevenue.Model;

/** A line of a booked table/package order. */
public class InnerTableOrderData {
    private String cat_name;
    private String tbl_name;
    private String name;
    private String cost;
    private String qty;
    private String total;
    private String dec;

    /**
     * All seven parameters are Strings, in the order cat_name, tbl_name, name, cost, qty, total,
     * dec. Mixing up cost, qty and total still compiles, so callers must keep this order.
     */
    public InnerTableOrderData(String cat_name, String tbl_name, String name, String cost, String qty, String total, String dec) {
        this.cat_name = cat_name;
        this.tbl_name = tbl_name;
        this.name = name;
        this.cost = cost;
        this.qty = qty;
        this.total = total;
        this.dec = dec;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getTbl_name() {
        return tbl_name;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getQty() {
        return qty;
    }

    public String getTotal() {
        return total;
    }

    public String getDec() {
        return dec;
    }
}
