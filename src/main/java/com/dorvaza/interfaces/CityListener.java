/*
 * Callbacks for loading cities; onEnd also hands over the parsed ItemCity list.
 */
package com.dorvaza.interfaces;

import com.dorvaza.item.ItemCity;

import java.util.ArrayList;

public interface CityListener {
    void onStart();

    void onEnd(String s, String success, String message, ArrayList<ItemCity> cities);
}
