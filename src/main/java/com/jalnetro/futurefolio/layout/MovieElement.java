/*
 * Movie layer holding the file, thumbnail and playback settings read by MovieElementHandler, which
 * the parsing constructor installs on the shared reader. A static helper classifies file names as
 * video by extension.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MovieElement extends LayoutElement {
    public String filename;
    public String thumbnail;
    public int contentMode;
    public int controlsMode;
    public int loopOption;
    public int rotation;
    public int scale;

    public MovieElement(String name, LayerFrame frame, boolean hidden, int colour, XMLReader reader, DefaultHandler parentHandler) {
        super(name, frame, hidden, colour);
        reader.setContentHandler(new MovieElementHandler(this, reader, parentHandler));
    }

    /**
     * Builds a movie element without XML parsing.
     */
    public MovieElement(String name, LayerFrame frame, boolean hidden, int colour) {
        super(name, frame, hidden, colour);
    }

    /**
     * Case-insensitive suffix test: "Clip.MOV" gives true, "clip.mp4.txt" gives false; a null name
     * throws from toLowerCase.
     */
    public static boolean isVideoFile(String fileName){
        String lowerCased = fileName.toLowerCase();
        return lowerCased.endsWith(".mp4") || lowerCased.endsWith(".mov") || lowerCased.endsWith(".m4v");
    }
}
