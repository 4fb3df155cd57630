/*
 * Immutable entry for either a live radio station or an on-demand song. Both public constructors
 * delegate to the private full one and leave the fields they lack as null: a station has
 * frequency, city and language but no small thumbnail, while a song has thumbS but null frequency,
 * city id, city name and language name. isFav is fixed at construction, so a changed favourite
 * shows only in freshly built objects, which is why LoadersTest reloads home after each toggle.
 */
package com.dorvaza.item;

public class ItemRadio {

    private final String id, name, url, frequency, thumbB, thumbS, views, cityId, cityName, languageName, description, type;
    private final boolean isFav;

    /**
     * Station form: thumbS is passed on as null.
     */
    public ItemRadio(String id, String name, String url, String frequency, String thumbB, String views,
                     String cityId, String cityName, String languageName, String description, String type, boolean isFav) {
        this(id, name, url, frequency, thumbB, null, views, cityId, cityName, languageName, description, type, isFav);
    }

    /**
     * Song form: unlike the station form, thumbS follows thumbB and there is no frequency, so
     * callers must match positions exactly because every parameter but the last is a String.
     */
    public ItemRadio(String id, String name, String url, String thumbB, String thumbS, String views,
                     String description, String type, boolean isFav) {
        this(id, name, url, null, thumbB, thumbS, views, null, null, null, description, type, isFav);
    }

    /**
     * Full constructor, reachable only through the two public forms above.
     */
    private ItemRadio(String id, String name, String url, String frequency, String thumbB, String thumbS, String views,
                      String cityId, String cityName, String languageName, String description, String type, boolean isFav) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.frequency = frequency;
        this.thumbB = thumbB;
        this.thumbS = thumbS;
        this.views = views;
        this.cityId = cityId;
        this.cityName = cityName;
        this.languageName = languageName;
        this.description = description;
        this.type = type;
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getThumbB() {
        return thumbB;
    }

    public String getThumbS() {
        return thumbS;
    }

    /**
     * Views stay a string; a caller wanting a number has to parse it.
     */
    public String getViews() {
        return views;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public boolean isFav() {
        return isFav;
    }
}
