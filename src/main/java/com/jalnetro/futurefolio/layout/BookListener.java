/*
 * Callback that receives a Publication once it has been loaded; XmlLoadTask invokes it after
 * parsing.
 */
package com.jalnetro.futurefolio.layout;

public interface BookListener {
    public void onBookLoaded(Publication book);
}
