/*
 * Handles each section element. It starts an empty Section, makes it current for the env elements
 * inside, and registers it under its name attribute, replacing any earlier section of that name.
 */
package com.pelvatix.util;

import android.sax.ElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

class SectionListener implements ElementListener {

	final ConfigManager.Parser parser;
	
	SectionListener(ConfigManager.Parser p){
		parser = p;
	}
	
	@Override
	public void start(Attributes attributes) {
		parser.currSection = new ConfigManager.Section();
		parser.currSection.environments = new HashMap<String, ConfigManager.Environment>();
		parser.sections.put(attributes.getValue("name"), parser.currSection);
	}

	@Override
	public void end() {}
	
}
