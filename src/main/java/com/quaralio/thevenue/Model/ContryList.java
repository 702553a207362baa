/*
 * Holds a city's id and name, with an optional state id.
 */
package com.quaralio.thevenue.Model;

/** A city (id, name) for the city pickers. */
public class ContryList {
    private String id;
    private String name;
    /**
     * state_id has no getter and stays null when the two-argument constructor is used.
     */
    private String state_id;

    public ContryList(String id, String name, String state_id) {
        this.id = id;
        this.name = name;
        this.state_id = state_id;
    }

    public ContryList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
