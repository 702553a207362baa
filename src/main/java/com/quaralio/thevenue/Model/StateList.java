/*
 * Holds a state's id and name, set by the constructor together with its country_id; only id and
 * name have getters.
 */
package com.quaralio.thevenue.Model;

/** A state (id, name) for the state pickers. */
public class StateList {
    private String id;
    private String name;
    private String country_id;

    /**
     * Parameter order is id, name, country_id.
     */
    public StateList(String id, String name, String country_id) {
        this.id = id;
        this.name = name;
        this.country_id = country_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
