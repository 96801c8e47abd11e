/*
 * SAX handler that fills an ImageTextLayer from the child elements of its layer element. On each
 * closing tag it copies the text collected by the ElementHandler base class into the matching
 * field, parsing numbers and booleans with DisplayUtils. Tags it does not recognise pass to the
 * base class. For the body it also removes a literal entity fragment and, on high-density
 * displays, swaps image names for @2x files that exist on disk.
 */
package com.jalnetro.futurefolio.layout;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jalnetro.futurefolio.DisplayUtils;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class ImageTextLayerHandler extends ElementHandler
{
    /**
     * The same object as the base-class owner, kept with its concrete type so fields can be set
     * without casts.
     */
    final ImageTextLayer layer;

    public ImageTextLayerHandler(ImageTextLayer owner, XMLReader reader, DefaultHandler delegate)
    {
        super(owner, reader, delegate);
        this.layer = owner;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Element names compare case-insensitively, so a Headline tag and a headline tag both set
        // the headline.
        if ("layoutStyle".equalsIgnoreCase(qName))
            layer.layoutStyle = text.toString();
        else if ("sourceUrl".equalsIgnoreCase(qName))
            layer.sourceUrl = text.toString();
        else if ("headline".equalsIgnoreCase(qName))
            layer.headline = text.toString();
        else if ("strap".equalsIgnoreCase(qName))
            layer.strap = text.toString();
        else if ("body".equalsIgnoreCase(qName))
        {
            layer.body = text.toString();
            // Removes every literal "&amp;nbsp" sequence from the body text.
            layer.body = layer.body.replaceAll("&amp;nbsp", "");

            // Handling for High-density devices
            if (DisplayUtils.isHighDensity())
            {
                // The image rewrite applies only when the body begins with exactly this style
                // block followed by an ff-imagetext image tag. Any other body is left unchanged.
                String out = "<style> body { margin: 0; } </style> <img src=\"ff-imagetext-";
                if (layer.body.startsWith(out))
                {
                    Pattern imgTagRegex = Pattern.compile("(ff-imagetext-[0-9]*)\\.png");
                    Matcher imgTagMatch = imgTagRegex.matcher(layer.body);
                    while (imgTagMatch.find())
                    {
                        String highDensityImage = imgTagMatch.group(1) + "@2x.png";
                        // A name is swapped only when this resolved path exists, so a missing
                        // high-density image keeps its original name.
                        File f = new File(DisplayUtils.resolvePath(highDensityImage));
                        if (f.exists())
                            layer.body = layer.body.replaceAll(imgTagMatch.group(), highDensityImage);
                    }
                }
            }
        }
        else if ("searchText".equalsIgnoreCase(qName))
            layer.searchText = text.toString();
        else if ("autoFormat".equalsIgnoreCase(qName))
            layer.autoFormat = DisplayUtils.parseInt(text.toString());
        else if ("linkMode".equalsIgnoreCase(qName))
            layer.linkMode = DisplayUtils.parseInt(text.toString());
        else if ("rasterize".equalsIgnoreCase(qName))
            layer.rasterize = DisplayUtils.parseBoolean(text.toString());
        else if ("rotation".equalsIgnoreCase(qName))
            layer.rotation = DisplayUtils.parseInt(text.toString());
        else if ("scrollBarType".equalsIgnoreCase(qName))
            layer.scrollBarType = DisplayUtils.parseInt(text.toString());
        else if ("scalable".equalsIgnoreCase(qName))
            layer.scalable = DisplayUtils.parseBoolean(text.toString());
        else if ("scrollable".equalsIgnoreCase(qName))
            layer.scrollable = DisplayUtils.parseBoolean(text.toString());
        else if ("bounceable".equalsIgnoreCase(qName))
            layer.bounceable = DisplayUtils.parseBoolean(text.toString());
        else if ("scrollFadeValues".equalsIgnoreCase(qName))
            layer.scrollFadeValues = text.toString();
        else if ("gradientAngle".equalsIgnoreCase(qName))
            layer.gradientAngle = DisplayUtils.parseFloat(text.toString());
        else
            super.endElement(uri, localName, qName);
    }
}
