/*
 * Immutable city entry with id, name and tagline as produced by the cities loader; LoadersTest
 * reads the name and tagline.
 */
package com.dorvaza.item;

public class ItemCity {

    private final String id, name, tagline;

    public ItemCity(String id, String name, String tagline) {
        this.id = id;
        this.name = name;
        this.tagline = tagline;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTagline() {
        return tagline;
    }
}
