/*
 * Callbacks for loading languages; onEnd passes the status, success flag, message and ItemLanguage
 * list.
 */
package com.dorvaza.interfaces;

import com.dorvaza.item.ItemLanguage;

import java.util.ArrayList;

public interface LanguageListener {
    void onStart();

    void onEnd(String s, String success, String message, ArrayList<ItemLanguage> languages);
}
