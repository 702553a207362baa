/*
 * Holds one beverage line. id, name and price are fixed at construction, while quentity and
 * updated_sub_price can be replaced through setters; updated_quentity is set only by the
 * constructor.
 */
package com.quaralio.thevenue.Model;

/** A beverage of a table category with the quantity chosen in the cart. */
public class breveragesList {
    private String id;
    private String name;
    private String price;
    /**
     * The quantity is a string, so callers parse it before arithmetic and write the result back
     * with setQuentity.
     */
    private String quentity;
    private String updated_sub_price;
    private String updated_quentity;

    public breveragesList(String id, String name, String price, String quentity, String updated_sub_price, String updated_quentity) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quentity = quentity;
        this.updated_sub_price = updated_sub_price;
        this.updated_quentity = updated_quentity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuentity() {
        return quentity;
    }

    public void setQuentity(String quentity) {
        this.quentity = quentity;
    }

    /**
     * Replaces the stored sub-price string; the caller computes the value.
     */
    public void setUpdated_sub_price(String updated_sub_price) {
        this.updated_sub_price = updated_sub_price;
    }
}
