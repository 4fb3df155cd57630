/*
 * Immutable on-demand category with id, name, full image, thumbnail and item count. The count
 * stays a string; in LoadersTest the first category reports "2" and the second "1", matching how
 * many songs belong to each.
 */
package com.dorvaza.item;

public class ItemOnDemandCat {

    private final String id, name, image, thumb, totalItems;

    public ItemOnDemandCat(String id, String name, String image, String thumb, String totalItems) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
        this.totalItems = totalItems;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTotalItems() {
        return totalItems;
    }
}
