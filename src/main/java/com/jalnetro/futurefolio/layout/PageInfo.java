/*
 * Describes one page: identity, titles, display flags and the Renditions matching a device. A page
 * is filled in one of two ways. During manifest parsing, the reader constructor installs a nested
 * PageXmlHandler. Otherwise the no-arg constructor is followed by loadRenditions, which parses a
 * separate file on a background task and then notifies the listener. The skipping and loaded flags
 * are written by PageXmlHandler while it parses.
 */
package com.jalnetro.futurefolio.layout;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class PageInfo {

	public int pageType;
	public String uuid;
	public String name;
	public String templateName;
	public String title;
	public String description;
	public int forceToc;
	public int forceChrome;
	public int indent;
	public String shareUrl;
    public String autoShowLayers;
	public ArrayList<Rendition> renditions = new ArrayList<Rendition>();


	/**
	 * Cleared by PageXmlHandler once a rendition for the requested device is accepted.
	 */
	public boolean noMatchingRendition = true;
	/**
	 * True while the handler is inside a rendition for another device.
	 */
	boolean skipping;
	/**
	 * Set when the closing page tag is reached.
	 */
	boolean loaded;
    PageLoadListener listener;
    boolean forceReload;

	public PageInfo(XMLReader reader, DefaultHandler parentHandler, String device) {
		reader.setContentHandler(new PageXmlHandler(this, reader, parentHandler, device));
	}

    public PageInfo() {
    }

	/**
	 * Shared by every PageInfo, so at most four page files parse at once.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(4);

	/**
	 * forceReload is stored before the task starts and passed to the listener afterwards; a
	 * listener must be set before the task finishes to be called.
	 */
	public void loadRenditions(String file, String device, boolean force) {
        forceReload = force;
		new PageLoadTask(this).executeOnExecutor(executor, file, device );
	}

	public boolean isLoaded() {
		return loaded;
	}

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }
}
