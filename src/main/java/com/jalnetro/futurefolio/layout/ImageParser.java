/*
 * Fills an ImageEntry from the child elements of an image block, converting each element's
 * collected text when it closes. Names are matched without regard to case, and anything
 * unrecognised goes to ElementHandler. Mode values are mapped to enums, and every listed filename
 * starts a size lookup on BitmapSizeLoader's shared executor.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.FlipMode;
import com.jalnetro.futurefolio.ImageMode;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;

class ImageParser extends ElementHandler {
    final ImageEntry owner;

    public ImageParser(ImageEntry owner, XMLReader reader, DefaultHandler handler) {
        super(owner, reader, handler);
        this.owner = owner;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("filenames".equalsIgnoreCase(qName)) {
            // DisplayUtils.parseList turns the text into the filename list, and each name then
            // gets its own background size lookup, with no check for empty names.
            owner.filenames = DisplayUtils.parseList(text.toString());

            for (final String f : owner.filenames) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, f);
            }
        } else if ("contentMode".equalsIgnoreCase(qName)) {
            owner.contentMode = DisplayUtils.parseInt(text.toString());
        } else if ("interactivityMode".equalsIgnoreCase(qName)) {
            // Mode names are compared exactly, including case. An unknown name leaves the mode as
            // it was, which is Slideshow by default.
            String mode = text.toString();
            if ("IMAGE_SLIDESHOW".equals(mode)) {
                owner.mode = ImageMode.Slideshow;
            } else if ("IMAGE_ANIMATION".equals(mode)) {
                owner.mode = ImageMode.Animation;
            } else if ("IMAGE_360".equals(mode)) {
                owner.mode = ImageMode.Three60;
            } else if ("IMAGE_SCRATCH".equals(mode)) {
                owner.mode = ImageMode.Scratch;
            } else if ("IMAGE_ZOOM".equals(mode)) {
                owner.mode = ImageMode.Zoom;
            } else if ("IMAGE_WIPE".equals(mode)) {
                owner.mode = ImageMode.Wipe;
            } else if ("IMAGE_CAROUSEL".equals(mode)) {
                owner.mode = ImageMode.Carousel;
            } else if ("IMAGE_TOGGLE".equals(mode)) {
                owner.mode = ImageMode.Toggle;
            } else if ("IMAGE_PAINT".equals(mode)) {
                owner.mode = ImageMode.Paint;
            }
        } else if ("interactivityParameter".equalsIgnoreCase(qName)) {
            owner.parameter = text.toString();
        } else if ("interactivityParameter2".equalsIgnoreCase(qName)) {
            owner.parameter2 = text.toString();
        } else if ("interactivityParameter3".equalsIgnoreCase(qName)) {
            // Unlike the first two parameters, the third is converted to an int.
            owner.parameter3 = DisplayUtils.parseInt(text.toString());
        } else if ("searchText".equalsIgnoreCase(qName)) {
            // searchText is the text that ImageEntry.matches searches.
            owner.searchText = text.toString();
        } else if ("rotation".equalsIgnoreCase(qName)) {
            owner.rotation = DisplayUtils.parseInt(text.toString());
        } else if ("scale".equalsIgnoreCase(qName)) {
            owner.scale = DisplayUtils.parseInt(text.toString());
        } else if ("flipMode".equalsIgnoreCase(qName)) {
            // Only 0, 1 and 2 map to None, Horizontal and Vertical. Any other number leaves
            // flipMode unchanged, which is null unless it was set earlier.
            int mode = DisplayUtils.parseInt(text.toString());
            if (mode == 0) {
                owner.flipMode = FlipMode.None;
            } else if (mode == 1) {
                owner.flipMode = FlipMode.Horizontal;
            } else if (mode == 2) {
                owner.flipMode = FlipMode.Vertical;
            }
        } else {
            super.endElement(uri, localName, qName);
        }
    }
}
