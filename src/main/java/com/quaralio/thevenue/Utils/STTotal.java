/*
 * Lazily created shared holder for the cart of the table being booked: a category list with
 * quantities, a running total that starts at 0, and an isBack flag. Screens read and write this
 * one instance, and setInnerTableCategoryLists replaces the list reference instead of copying it.
 */
package com.quaralio.thevenue.Utils;

import com.quaralio.thevenue.Model.InnerTableCategoryList;

import java.util.ArrayList;

/** The drinks cart of the table being booked: its categories with quantities and the running total. */
public class STTotal {

    private static STTotal instance;
    public Float total = 0f;
    public boolean isBack;
    private ArrayList<InnerTableCategoryList> innerTableCategoryLists = new ArrayList<>();

    public static STTotal getInstance() {
        if (instance == null) {
            instance = new STTotal();
        }
        return instance;
    }

    public ArrayList<InnerTableCategoryList> getInnerTableCategoryLists() {
        return innerTableCategoryLists;
    }

    public void setInnerTableCategoryLists(ArrayList<InnerTableCategoryList> innerTableCategoryLists) {
        this.innerTableCategoryLists = innerTableCategoryLists;
    }
}
