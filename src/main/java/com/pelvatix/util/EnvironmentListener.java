/*
 * Handles each env element. It creates an empty Environment, makes it current for the field
 * elements that follow, and files it under its name attribute in the current section, replacing
 * any env of the same name.
 */
package com.pelvatix.util;

import android.sax.ElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

class EnvironmentListener implements ElementListener {

	final ConfigManager.Parser parser;
	
	EnvironmentListener(ConfigManager.Parser p){
		parser= p;
	}
	
	@Override
	public void start(Attributes attributes) {
		parser.currEnvironment = new ConfigManager.Environment();
		parser.currEnvironment.fields = new HashMap<String, String>();
		parser.currSection.environments.put(attributes.getValue("name"), parser.currEnvironment);
	}

	@Override
	public void end() {}
	
}
