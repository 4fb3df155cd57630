/*
 * Callbacks for the home load; onEnd hands over featured radios, most-viewed radios and on-demand
 * categories, with no success flag or message.
 */
package com.dorvaza.interfaces;

import com.dorvaza.item.ItemOnDemandCat;
import com.dorvaza.item.ItemRadio;

import java.util.ArrayList;

public interface HomeListener {
    void onStart();

    void onEnd(String s, ArrayList<ItemRadio> featured, ArrayList<ItemRadio> mostViewed, ArrayList<ItemOnDemandCat> categories);
}
