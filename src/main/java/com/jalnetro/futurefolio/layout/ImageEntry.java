/*
 * Image layout element whose public fields are filled by the ImageParser that the constructor
 * installs on the reader, plus two text helpers.
 */
package com.jalnetro.futurefolio.layout;

import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.FlipMode;
import com.jalnetro.futurefolio.ImageMode;
import com.jalnetro.futurefolio.utils.StringMatcher;

public class ImageEntry extends LayoutElement implements StringMatcher {
    public List<String> filenames;
    public int contentMode;
    /**
     * Slideshow until an interactivityMode element names a known mode.
     */
    public ImageMode mode = ImageMode.Slideshow;
    public String parameter;
    public String parameter2;
    public int parameter3;
    public String searchText;
    public int rotation;
    public int scale;
    public FlipMode flipMode;

    public ImageEntry(String type, LayerFrame content, boolean certfContent, int checksum, XMLReader reader, DefaultHandler handler) {
        super(type, content, certfContent, checksum);
        reader.setContentHandler(new ImageParser(this, reader, handler));
    }

    /**
     * Extension test that ignores case: "Photo.JPG" is true and "a.gif" is false.
     */
    public static boolean isImageFile(String filename) {
        filename = filename.toLowerCase(Locale.US);

        return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
    }

    /**
     * Case-insensitive substring search of searchText. A null searchText never matches, and an
     * empty filter matches any non-null one.
     */
    @Override
    public boolean matches(String filter) {
        return searchText != null && searchText.toUpperCase(Locale.ENGLISH).contains(filter.toUpperCase(Locale.ENGLISH));
    }
}
