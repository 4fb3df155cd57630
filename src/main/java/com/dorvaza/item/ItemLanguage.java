/*
 * Immutable language entry, shaped like ItemCity with id, name and tagline, produced by the
 * languages loader.
 */
package com.dorvaza.item;

public class ItemLanguage {

    private final String id, name, tagline;

    public ItemLanguage(String id, String name, String tagline) {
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
