/*
 * Holds Animation entries both in order and by name; load passes this index and a file name to an
 * AnimationParser, and both getters return the live collections, with getItem giving null for an
 * unknown name.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.HashMap;

public class BookIndex {
    final ArrayList<Animation> items = new ArrayList<Animation>();
    final HashMap<String, Animation> itemsByName = new HashMap<String, Animation>();

    public void load(String fileName) {
        new AnimationParser(this, fileName);
    }

    public ArrayList<Animation> getItems() {
        return items;
    }

    public Animation getItem(String name) {
        return itemsByName.get(name);
    }
}
