/*
 * Single callback that takes only the status string, as LoadersTest uses it when a song view is
 * recorded.
 */
package com.dorvaza.interfaces;

public interface RadioViewListener {
    void onEnd(String s);
}
