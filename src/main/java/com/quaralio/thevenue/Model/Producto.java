/*
 * Interest choice built with the no-argument constructor and filled through setters. Only
 * getNombre is read back, by MultiSpinnerSelect, for the dialog labels and the joined spinner
 * text.
 */
package com.quaralio.thevenue.Model;

/** An interest choice of the profile multi-select. */
public class Producto {
    private String id;
    private String nombre;
    private String presentacion;

    public String getNombre() {
        return nombre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPresentacion(String presentacion) {
        this.presentacion = presentacion;
    }
}
