/*
 * Fills an Action from the child elements of an action block during a SAX parse. As each
 * recognised element closes, its collected text is stored in the matching Action field, and
 * element names are compared without regard to case. The off, on and loading state images also
 * start a BitmapSizeLoader task for their path on the loader's shared executor, unless the path is
 * empty, and parsing carries on at once. Any other element is passed on to ElementHandler.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.utils.BitmapSizeLoader;

class ActionParser extends ElementHandler {
    final Action action;

    /**
     * Keeps a typed reference to the Action, since endElement writes Action-specific fields.
     */
    public ActionParser(Action action, XMLReader reader, DefaultHandler handler) {
        super(action, reader, handler);
        this.action = action;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("appNamespace".equalsIgnoreCase(qName)) {
            action.appNamespace = text.toString();
        } else if ("actionName".equalsIgnoreCase(qName)) {
            action.actionName = text.toString();
        } else if ("objectType".equalsIgnoreCase(qName)) {
            action.objectType = text.toString();
        } else if ("url".equalsIgnoreCase(qName)) {
            action.url = text.toString();
        } else if ("offState".equalsIgnoreCase(qName)) {
            action.offState = text.toString();
            if (!"".equals(action.offState)) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, action.offState);
            }
        }
        else if ("onState".equalsIgnoreCase(qName)) {
            action.onState = text.toString();
            if (!"".equals(action.onState)) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, action.onState);
            }
        }
        else if ("loadingState".equalsIgnoreCase(qName)) {
            action.loadingState = text.toString();
            if (!"".equals(action.loadingState)) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, action.loadingState);
            }
        }
        else {
            super.endElement(uri, localName, qName);
        }
    }
}
