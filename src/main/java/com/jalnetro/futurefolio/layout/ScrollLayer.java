/*
 * Layout element for a scrolling container that holds child layout elements along with its scroll,
 * colour, corner, fade and gradient settings. Its constructor hands the XML reader to a
 * ScrollLayerHandler, which fills these fields and appends nested layers to children as they are
 * parsed. Search matching is delegated to the children.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

import com.jalnetro.futurefolio.utils.StringMatcher;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ScrollLayer extends LayoutElement implements StringMatcher
{
    int scrollbarType;
    int backgroundColour;
    int roundCorners;
    int scrollInPages;
    boolean allowsContentOverflow;
    boolean bounceable;
    boolean passThroughTaps;
    float gradientAngle;
    boolean lazyLoaded;
    /**
     * Filled by the handler in document order. A child ScrollLayer holds its own children list.
     */
    ArrayList<LayoutElement> children = new ArrayList<>();
    /**
     * Starts as an empty string rather than null, so getScrollFadeValues returns "" when no
     * scrollFadeValues element appears.
     */
    String scrollFadeValues = new String();
    int scrollToFitContents;

    public ScrollLayer(String given_name, LayerFrame frame, boolean flipped, int rendition, XMLReader xr, DefaultHandler oldHandler)
    {
        super(given_name, frame, flipped, rendition);
        xr.setContentHandler(new ScrollLayerHandler(this, xr, oldHandler));
    }

    public ArrayList<LayoutElement> getChildren()
    {
        return children;
    }

    public int getScrollToFitContents()
    {
        return scrollToFitContents;
    }

    public int getScrollbarType()
    {
        return scrollbarType;
    }

    public int getBackgroundColour()
    {
        return backgroundColour;
    }

    public int getRoundCorners()
    {
        return roundCorners;
    }

    public int getScrollInPages()
    {
        return scrollInPages;
    }

    public boolean isBounceable()
    {
        return bounceable;
    }

    public boolean isPassThroughTaps()
    {
        return passThroughTaps;
    }

    public String getScrollFadeValues()
    {
        return scrollFadeValues;
    }

    public float getGradientAngle()
    {
        return gradientAngle;
    }

    @Override
    public boolean matches(String filter)
    {
        // Returns true at the first child that implements StringMatcher and matches. Other
        // children are skipped, and an empty list gives false. Nested ScrollLayers recurse through
        // their own matches.
        for (LayoutElement child : children)
        {
            if (child instanceof StringMatcher && ((StringMatcher) child).matches(filter))
                return true;
        }
        return false;
    }
}
