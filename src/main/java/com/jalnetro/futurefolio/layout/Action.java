/*
 * Stores the identifiers and state images of an action layer and exposes them through plain
 * getters. The constructor hands the XML reader to an ActionParser built with this element and the
 * parent handler. The fields are therefore read from the XML that follows the element rather than
 * in the constructor, and they stay null until that parsing has happened.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A social "like" or action layer (type fbObject): the object it acts on and the images of its
 * three states.
 */
public class Action extends LayoutElement {
    String appNamespace;
    String actionName;
    String objectType;
    String url;
    String offState;
    String onState;
    String loadingState;

    public Action(String name, LayerFrame frame, boolean hidden, int colour, XMLReader reader, DefaultHandler parentHandler) {
        super(name, frame, hidden, colour);
        reader.setContentHandler(new ActionParser(this, reader, parentHandler));
    }

    public String getNamespace() {
        return appNamespace;
    }

    public String getActionName() {
        return actionName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectUrl() {
        return url;
    }

    public String getDefaultImage() {
        return offState;
    }

    public String getLikedImage() {
        return onState;
    }

    public String getPendingImage() {
        return loadingState;
    }
}
