/*
 * SAX handler that collects Issue objects from the storefront XML. Only elements between a library
 * start and end count. An issue start creates a new Issue from its id, number and displayDate
 * attributes; nested title and description text and the heroimg src fill it in; and the issue end
 * appends it to the list. Text goes into a buffer that each start tag resets, so an end tag sees
 * only the text since the most recent start tag.
 */
package com.jalnetro.futurefolio.storefront;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class StorefrontConfigHandler extends DefaultHandler {
    // Used to build up strings seen
    StringBuilder textBuffer;
    List<Issue> issues = new ArrayList();
    /**
     * Starts non-null so a heroimg or title that comes before any issue tag does not throw.
     */
    Issue currentIssue = new Issue();
    boolean inLibrary = false;

    /**
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length) {
        for (int i = start; i < (start + length); i++) {
            textBuffer.append(ch[i]);
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String qName) {
    	if(inLibrary) {
	        if (localName.equalsIgnoreCase("title")) {
	        	currentIssue.setTitle(textBuffer.toString().trim());
	        } else if (localName.equalsIgnoreCase("description")) {
	        	currentIssue.setDescription(textBuffer.toString().trim());
	        } else if (localName.equalsIgnoreCase("issue")) {
	        	issues.add(currentIssue);	        	
	        } else if (localName.equalsIgnoreCase("library")) {
	        	inLibrary = false;
	        }
    	}
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) 
    {
        // Reset the text buffer for new element
        textBuffer = new StringBuilder();
        // Matched case-sensitively, unlike the other tag names here; localName is filled in
        // because StorefrontFetchTask makes the parser namespace-aware.
        if (localName.equals("library")) {
        	inLibrary = true;
        }
        if (inLibrary) {
	        if (localName.equalsIgnoreCase("issue")) {
	        	currentIssue = new Issue();
	        	currentIssue.setId(attributes.getValue("id"));
	        	currentIssue.setNumber(attributes.getValue("number"));
	        	currentIssue.setDisplayDate(attributes.getValue("displayDate"));
	        } else if (localName.equalsIgnoreCase("heroimg")) 
	        {
	        	currentIssue.setHeroImageSrc(attributes.getValue("src"));
	        } 
        }
    }
    
    public List<Issue> getIssues() { return issues; }
}
