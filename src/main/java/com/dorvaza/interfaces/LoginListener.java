/*
 * Callbacks for a login; onEnd adds the user's id and name, and LoadersTest sees an empty id when
 * refused.
 */
package com.dorvaza.interfaces;

public interface LoginListener {
    void onStart();

    void onEnd(String s, String success, String message, String userId, String userName);
}
