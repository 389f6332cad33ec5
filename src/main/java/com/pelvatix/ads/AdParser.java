/*
 * Turns the ad XML into a list of AdItem. An item start tag begins a new AdItem, smallImg and
 * webUri end tags fill its image and web URLs, and the item end tag appends it to the list.
 * parseStream makes a new parser for each stream, so list and current never carry over between
 * calls.
 */
package com.pelvatix.ads;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.pelvatix.util.BaseParser;

/**
 * The Class Parser.
 */
class AdParser extends BaseParser {
  /**
   * Items keep document order, and an item without smallImg or webUri keeps that field null.
   */
  public ArrayList<AdItem> list = new ArrayList<AdItem>();
  
  private AdItem current;
  
  /**
   * Parses the stream.
   * 
   * @param is
   *          the is
   * @return the array list
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   * @throws SAXException
   *           the sAX exception
   * @throws ParserConfigurationException
   *           the parser configuration exception
   */
  public static ArrayList<AdItem> parseStream(InputStream is) throws IOException, SAXException, ParserConfigurationException {
    // parse comes from BaseParser, which calls back onStartElement and onEndElement with each
    // element's text.
    AdParser parser = new AdParser();
    
    parser.parse(is);
    
    return parser.list;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * com.pelvatix.util.BaseParser#onEndElement(java.lang.String, java.lang
   * .String, java.lang.String, java.lang.String)
   */
  @Override
  public void onEndElement(String uri, String localName, String qName, String value) {
    // Elements with other names are ignored, so tags the code does not know about leave the item
    // unchanged.
    if (localName.equals("item")) {
      list.add(current);
    }
    else if (localName.equals("smallImg")) {
      current.imgUrl = value; 
    }
    else if (localName.equals("webUri")) {
      current.webUrl = value;
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * com.pelvatix.util.BaseParser#onStartElement(java.lang.String, java.lang
   * .String, java.lang.String, org.xml.sax.Attributes)
   */
  @Override
  public void onStartElement(String uri, String localName, String qName, Attributes attributes) {
    if (localName.equals("item")) {
      current = new AdItem();
    }
  }
}
