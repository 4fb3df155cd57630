/*
 * Generic callbacks for requests whose only result is a status, a success flag and a message.
 */
package com.dorvaza.interfaces;

public interface SuccessListener {
    void onStart();

    void onEnd(String s, String success, String message);
}
