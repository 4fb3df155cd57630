/*
 * Callbacks for loading a list of ItemRadio entries, such as the songs of one category.
 */
package com.dorvaza.interfaces;

import com.dorvaza.item.ItemRadio;

import java.util.ArrayList;

public interface RadioListListener {
    void onStart();

    void onEnd(String s, String success, String message, ArrayList<ItemRadio> songs);
}
