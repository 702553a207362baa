/*
 * Holds one booked table or package. It keeps its display strings and the list of its order lines,
 * all set by the eleven-argument constructor.
 */
package com.quaralio.thevenue.Model;

import java.util.ArrayList;

/** A booked table or package with its order lines. */
public class OrderTableData {
    private String image;
    private String event_name;
    private String table_name;
    private String address;
    /**
     * purchased_on and tile_image are stored but have no getters, so neither can be read outside
     * this class.
     */
    private String purchased_on;
    private String price;
    private String tile_image;
    private String time;
    /**
     * The order-line list is the same object that was passed in and is returned by
     * getInnerTableOrderDatas, so changes through either reference are shared.
     */
    private ArrayList<InnerTableOrderData> table_order_data;
    private String club_name;
    private String venue;

    public OrderTableData(String image, String event_name, String table_name, String address, String purchased_on, String price, String tile_image, String time, ArrayList<InnerTableOrderData> table_order_data, String club_name, String venue) {
        this.image = image;
        this.event_name = event_name;
        this.table_name = table_name;
        this.address = address;
        this.purchased_on = purchased_on;
        this.price = price;
        this.tile_image = tile_image;
        this.time = time;
        this.table_order_data = table_order_data;
        this.club_name = club_name;
        this.venue = venue;
    }

    public String getImage() {
        return image;
    }

    /**
     * getName returns event_name, not the table name; getTable_name returns table_name.
     */
    public String getName() {
        return event_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The price is returned as the string passed in; this class does no numeric parsing or
     * formatting of it.
     */
    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<InnerTableOrderData> getInnerTableOrderDatas() {
        return table_order_data;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getVenue() {
        return venue;
    }
}
