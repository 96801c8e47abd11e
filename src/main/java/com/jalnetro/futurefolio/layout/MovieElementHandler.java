/*
 * SAX handler for a movie layer's children that fills MovieElement fields and delegates any other
 * name to ElementHandler. Effects, text clearing and the return to the parent handler at the
 * closing layer tag therefore still come from the base class.
 */
package com.jalnetro.futurefolio.layout;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.DisplayUtils;
import com.jalnetro.futurefolio.utils.BitmapSizeLoader;

class MovieElementHandler extends ElementHandler {

    final MovieElement movie;

    public MovieElementHandler(MovieElement movie, XMLReader reader, DefaultHandler parentHandler) {
        super(movie, reader, parentHandler);
        this.movie = movie;
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        if ("filename".equalsIgnoreCase(qName)) {
            movie.filename = text.toString();
            // Any value starting with "http", including "https", is kept as given; others are
            // resolved through DisplayUtils.resolvePath.
            if( !movie.filename.startsWith("http") ) {
                movie.filename = DisplayUtils.resolvePath(movie.filename);
            }
        } else if ("thumbnail".equalsIgnoreCase(qName)) {
            movie.thumbnail = text.toString();
            // An empty thumbnail starts no BitmapSizeLoader; otherwise the path is passed to a
            // loader on its shared executor.
            if(!"".equals(movie.thumbnail)) {
                new BitmapSizeLoader().executeOnExecutor(BitmapSizeLoader.executor, new String[]{ movie.thumbnail });
            }
        } else if ("contentMode".equalsIgnoreCase(qName)) {
            movie.contentMode = DisplayUtils.parseInt(text.toString());
        } else if ("controlsMode".equalsIgnoreCase(qName)) {
            movie.controlsMode = DisplayUtils.parseInt(text.toString());
        } else if ("loopOption".equalsIgnoreCase(qName)) {
            movie.loopOption = DisplayUtils.parseInt(text.toString());
        } else if ("rotation".equalsIgnoreCase(qName)) {
            movie.rotation = DisplayUtils.parseInt(text.toString());
        } else if ("scale".equalsIgnoreCase(qName)) {
            movie.scale = DisplayUtils.parseInt(text.toString());
        } else {
            super.endElement(uri, name, qName);
        }
    }
}
