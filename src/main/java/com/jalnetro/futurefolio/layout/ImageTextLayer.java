/*
 * Layout element for a text-and-image layer whose content fields are filled after construction by
 * an ImageTextLayerHandler. Constructing it switches the XML reader's content handler, passing the
 * previous handler to the new one as its delegate.
 */
package com.jalnetro.futurefolio.layout;

import java.util.Locale;

import com.jalnetro.futurefolio.utils.StringMatcher;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ImageTextLayer extends LayoutElement implements StringMatcher
{
    public String sourceUrl;
    public String layoutStyle;
    public String headline;
    public String strap;
    public String body;
    public String extraText;
    public String searchText;
    public int autoFormat;
    public int linkMode;
    public boolean rasterize;
    public int rotation;
    public int scrollBarType;
    /**
     * These three default to true, so a layer whose XML lacks the matching element stays scalable,
     * scrollable and bounceable.
     */
    public boolean scalable = true;
    public boolean scrollable = true;
    public boolean bounceable = true;
    public String scrollFadeValues;
    public float gradientAngle;

    public ImageTextLayer(String given_name, LayerFrame frame, boolean flipped, int rendition, XMLReader xr, DefaultHandler oldHandler)
    {
        super(given_name, frame, flipped, rendition);
        // This runs after super(...), so the handler gets a fully built layer. From here on, SAX
        // events from xr go to the new handler.
        xr.setContentHandler(new ImageTextLayerHandler(this, xr, oldHandler));
    }

    @Override
    public boolean matches(String filter)
    {
        // Case-insensitive substring search over headline, strap, body and searchText,
        // upper-casing with an English locale and skipping null fields. For example, the filter
        // "cat" matches a headline of "Concatenate".
        return headline != null && headline.toUpperCase(Locale.ENGLISH).contains(filter.toUpperCase(Locale.ENGLISH)) ||
                strap != null && strap.toUpperCase(Locale.ENGLISH).contains(filter.toUpperCase(Locale.ENGLISH)) ||
                body != null && body.toUpperCase(Locale.ENGLISH).contains(filter.toUpperCase(Locale.ENGLISH)) ||
                searchText != null && searchText.toUpperCase(Locale.ENGLISH).contains(filter.toUpperCase(Locale.ENGLISH));
    }
}
