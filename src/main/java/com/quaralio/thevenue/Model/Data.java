package com.quaralio.thevenue.Model;

/** A pager item holding its event listing. */
public class Data {
    private Data2 pojoEventListingTwo;

    /**
     * Returns the field as is; nothing in this class assigns it.
     */
    public Data2 getPojoEventListingTwo() {
        return pojoEventListingTwo;
    }
}
