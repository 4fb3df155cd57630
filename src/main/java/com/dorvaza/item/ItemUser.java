/*
 * Immutable user record; Constants.itemUser holds the current one. getAuthID and getLoginType
 * return the authId and type fields, which LoadersTest expects to survive when the profile loader
 * replaces the record with fresh name, email and phone.
 */
package com.dorvaza.item;

public class ItemUser {

    private final String id, name, email, phone, authId, type;

    public ItemUser(String id, String name, String email, String phone, String authId, String type) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.authId = authId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuthID() {
        return authId;
    }

    public String getLoginType() {
        return type;
    }
}
