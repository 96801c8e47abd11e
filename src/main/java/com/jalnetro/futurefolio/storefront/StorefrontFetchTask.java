/*
 * Downloads the storefront XML off the UI thread, parses it with StorefrontConfigHandler, and
 * hands the resulting issue list to the loader's callback. fetchIssues runs in the background and
 * returns null on any parser, URL or I/O exception. deliverResult runs on the UI thread afterwards
 * and turns null into onLoadFailed and a list into onStorefrontLoaded.
 */
package com.jalnetro.futurefolio.storefront;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class StorefrontFetchTask extends AsyncTask<String, Void, List<Issue>> {
	final StorefrontLoader loader;
	
	StorefrontFetchTask(StorefrontLoader outer) {
		loader = outer;
	}
	
    @Override
    protected List<Issue> doInBackground(String... urls) {
        return fetchIssues(urls);
    }
 
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
 
    @Override
    protected void onPostExecute(List<Issue> issues) {
    	deliverResult(issues);
    }
    
    protected List<Issue> fetchIssues(String... urls) {
    	// Only the first URL is used; calling execute with no URL throws here, outside the catch
    	// blocks.
    	String storefrontUrl = urls[0];
    	
    	try {
    		/** Handling XML */
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		// Namespace awareness makes SAX fill in localName, which the handler matches tag names
    		// against.
    		spf.setNamespaceAware(true);
    		SAXParser sp = spf.newSAXParser();
    		XMLReader xr = sp.getXMLReader();
    		// Do not resolve external entities in the downloaded document
    		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
    		/** Create URL */
    		URL url = new URL(storefrontUrl);
				
    		/** Create handler to handle XML Tags ( extends DefaultHandler ) */
    		StorefrontConfigHandler myXMLHandler = new StorefrontConfigHandler();
    		xr.setContentHandler(myXMLHandler);
    		// The stream is closed whether parsing succeeds or throws.
    		try (InputStream in = url.openStream()) {
    			xr.parse(new InputSource(in));
    		}

		    return myXMLHandler.getIssues();
    	}
    	catch (ParserConfigurationException pce) {
    		pce.printStackTrace();
    		Log.e("ParserError",pce.toString());
    	}
    	catch (SAXException se) {
    		se.printStackTrace();
    		Log.e("SAXError",se.toString());
    	}
    	catch (MalformedURLException me) {
    		me.printStackTrace();
    		Log.e("BadUrlError",me.toString());
    	}
    	catch (IOException ie) {
    		ie.printStackTrace();
    		Log.e("IOExceptionError",ie.toString());
    	}
    	// Reached only after an exception has been logged; null tells deliverResult that the fetch
    	// failed.
    	return null;
    }
    
    protected void deliverResult(List<Issue> issues) {
    	if(issues != null) {
    		loader.callback.onStorefrontLoaded(issues);
    	}
    	else {
    		loader.callback.onLoadFailed();
    	}
    }
} // End class StorefrontFetchTask
