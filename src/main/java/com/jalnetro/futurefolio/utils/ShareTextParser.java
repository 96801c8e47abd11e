/*
 * Fills the shared email, Facebook and Twitter arrays in ShareTextHolder from an XML file streamed
 * through a SAX parser. The constructor runs the whole parse, so creating an instance is the
 * entire operation. An email, facebook or twitter element selects the target array, and a later
 * title or body end tag writes the collected text into slot 0 or slot 1.
 */
package com.jalnetro.futurefolio.utils;

import android.util.Log;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser to read text for sharing from xml.
 */
class ShareTextParser extends DefaultHandler {

  /**
   * Current string to write to.
   */
  protected final StringBuilder text = new StringBuilder();

  /**
   * Field string to write a value to.
   */
  private String[] target;

  /**
   * Parses the given xml file into {@link ShareTextHolder}.
   *
   * @param sharingTextFile    xml file to parse
   */
  public ShareTextParser(final String sharingTextFile) {

    String file = "file:///" + sharingTextFile;

    SAXParserFactory factory = SAXParserFactory.newInstance();
    try {
      SAXParser parser = factory.newSAXParser();
      parser.parse(file, this);
    } catch (Exception e) {
      // Any failure, such as a missing file or malformed XML, is logged and swallowed, and values
      // already written stay in the arrays.
      Log.e("ShareTextReader", "Error in file:" + sharingTextFile);
      e.printStackTrace();
    }
  }

  @Override
  public void startElement(final String namespaceURI, final String localName,
      final String qName, final Attributes atts) {
    if ("email".equalsIgnoreCase(qName)) {
      target = ShareTextHolder.emailText;
    } else if ("facebook".equalsIgnoreCase(qName)) {
      target = ShareTextHolder.facebookText;
    } else if ("twitter".equalsIgnoreCase(qName)) {
      target = ShareTextHolder.twitterText;
    } else {
      // The buffer is emptied only at other elements such as title or body, so each value holds
      // the text after its own start tag.
      text.setLength(0);
    }
  }

  @Override
  public void endElement(final String uri, final String localName,
      final String qName) {
    if ("title".equalsIgnoreCase(qName)) {
      target[0] = text.toString();
    } else if ("body".equalsIgnoreCase(qName)) {
      target[1] = text.toString();
    }
  }

  @Override
  public void characters(final char[] ch, final int start, final int length) {
    text.append(ch, start, length);
  }
}
