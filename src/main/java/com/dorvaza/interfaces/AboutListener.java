/*
 * Callbacks for the about load; onEnd receives a status, the server's success flag and a message.
 */
package com.dorvaza.interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String s, String success, String message);
}
