/*
 * Stores each field element's name and value attributes as a string pair in the current
 * environment; a missing value attribute is stored as null.
 */
package com.pelvatix.util;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class FieldListener implements ElementListener {

	final ConfigManager.Parser parser;
	
	FieldListener(ConfigManager.Parser p){
		parser = p;
	}
	
	@Override
	public void start(Attributes attributes) {
		parser.currEnvironment.fields.put(attributes.getValue("name"), attributes.getValue("value"));
	}

	@Override
	public void end() {}
	
}
