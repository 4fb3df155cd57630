/*
 * Immutable record of the app's about details; in LoadersTest the about loader builds one and
 * stores it in Constants.itemAbout, where the description and email are checked. All ten values
 * are strings set once in the constructor and afterwards only read through plain getters, so
 * changing a value means building a new instance.
 */
package com.dorvaza.item;

public class ItemAbout {

    private final String appName, logo, description, version, author, contact, email, website, privacy, developedBy;

    /**
     * Arguments go in field order; because all ten share the type String, swapping two of them
     * still compiles and only shows up as wrong text.
     */
    public ItemAbout(String appName, String logo, String description, String version, String author, String contact, String email, String website, String privacy, String developedBy) {
        this.appName = appName;
        this.logo = logo;
        this.description = description;
        this.version = version;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
        this.privacy = privacy;
        this.developedBy = developedBy;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getDevelopedBy() {
        return developedBy;
    }
}
