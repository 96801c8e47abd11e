/*
 * One device- and orientation-specific layout of a page, with optional custom size, scrollbar
 * settings, tap effects, layout elements and a background image. Constructing it installs a
 * RenditionHandler on the shared reader, and PageXmlHandler adds it to the page's renditions.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalnetro.futurefolio.Orientation;

public class Rendition {

	public String device;
	public Orientation orientation;
	public FloatPoint customSize;
	public int scrollbarType;
	public int scrollbarSnap;
	public ArrayList<TapEffect> tapEffects = new ArrayList<TapEffect>();
	public ArrayList<LayoutElement> elements = new ArrayList<LayoutElement>();
	public String backgroundImage;

	/**
	 * Must be called inside a SAX callback, since the next events go to the new handler, which
	 * receives this rendition and the parent handler.
	 */
	Rendition(String device, Orientation orientation, FloatPoint customSize, XMLReader reader, DefaultHandler parentHandler) {
		this.device = device;
		this.orientation = orientation;
		this.customSize = customSize;
		reader.setContentHandler(new RenditionHandler(this, reader, parentHandler));
	}
}
