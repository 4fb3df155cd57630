/*
 * Callbacks for loading on-demand categories; onEnd passes the outcome and the ItemOnDemandCat
 * list, each with its item count.
 */
package com.dorvaza.interfaces;

import com.dorvaza.item.ItemOnDemandCat;

import java.util.ArrayList;

public interface OnDemandCatListener {
    void onStart();

    void onEnd(String s, String success, String message, ArrayList<ItemOnDemandCat> categories);
}
