/*
 * Holds a table offer like TablePriceAndPackageData, but without tbl_dec and with a list of
 * InnerTableCategoryList entries attached; the constructor sets every value.
 */
package com.quaralio.thevenue.Model;

import java.util.ArrayList;

/** A table offered for an event with its beverage categories. */
public class TablePriceAndPackageData2 {
    private String tbl_id;
    private String event_id;
    private String user_id;
    private String tbl_name;
    private String tbl_cost;
    private String tbl_seats;
    private String tbl_status;
    private String no_of_table;
    /**
     * Holds the caller's list itself: the constructor stores the reference and the getter returns
     * it, so additions or removals made through either side are seen by every holder.
     */
    private ArrayList<InnerTableCategoryList> innerTableCategoryLists;

    /**
     * The list comes last, and the eight String parameters before it are positional, so a swap
     * still compiles.
     */
    public TablePriceAndPackageData2(String tbl_id, String event_id, String user_id, String tbl_name, String tbl_cost, String tbl_seats, String tbl_status, String no_of_table, ArrayList<InnerTableCategoryList> innerTableCategoryLists) {
        this.tbl_id = tbl_id;
        this.event_id = event_id;
        this.user_id = user_id;
        this.tbl_name = tbl_name;
        this.tbl_cost = tbl_cost;
        this.tbl_seats = tbl_seats;
        this.tbl_status = tbl_status;
        this.no_of_table = no_of_table;
        this.innerTableCategoryLists = innerTableCategoryLists;
    }

    public String getTbl_id() {
        return tbl_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getTbl_name() {
        return tbl_name;
    }

    public String getTbl_cost() {
        return tbl_cost;
    }

    public String getTbl_seats() {
        return tbl_seats;
    }

    public String getTbl_status() {
        return tbl_status;
    }

    public String getNo_of_table() {
        return no_of_table;
    }

    /**
     * Returns the stored list, not a copy; it is null if null was passed in.
     */
    public ArrayList<InnerTableCategoryList> getInnerTableCategoryLists() {
        return innerTableCategoryLists;
    }
}
