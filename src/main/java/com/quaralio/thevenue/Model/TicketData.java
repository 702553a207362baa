package com.quaralio.thevenue.Model;

/** A ticket type with name and price. */
public class TicketData {
    /**
     * No constructor or setter in this class assigns name or price.
     */
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
