/*
 * Holds image, name and category strings, set once by the constructor and read back through
 * getters.
 */
package com.quaralio.thevenue.Model;

/** An artist of an event (image, name, category). */
public class RewardsData {
    private String image;
    private String name;
    private String category;

    public RewardsData(String image, String name, String category) {
        this.image = image;
        this.name = name;
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Lowercase getcategory is the accessor for category.
     */
    public String getcategory() {
        return category;
    }
}
