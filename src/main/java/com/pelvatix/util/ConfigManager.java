/*
 * Reads typed settings from an XML asset. initialize takes an environment name from the first line
 * of a text file on external storage, falling back to prod, then parses config.xml into a map of
 * section name to environments to field values. load then builds a new instance of a ConfigSection
 * subclass and copies the chosen environment's values into its public fields by reflection.
 * initialize must run before load, and it does its work only on the first call.
 */
package com.pelvatix.util;

import android.app.Application;
import android.content.Context;
import android.sax.RootElement;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * 
 * Configuration Manager for applications.
 * <br/>
 * <br/>
 * The default environment is "prod".
 * <br/>
 * <br/>
 * For debugging, create a text file called verizonenvironment.txt in root of phone sdcard. 
 * The first line of the file determines the environment to use.
 * <br/>
 * <br/>
 * To initialize ConfigManager in your app, do one of the following:
 * <br/>
 * <br/>
 * 1. Create an instance of MyAppication in the AndroidManifest that calls ConfigManager.initialize()
 * <br/>
 * 2. In every activity, call ConfigManager.initialize() in onCreate()
 * <br/>
 * <br/>
 * To use ConfigManager to load and instantiate a specific section, see ConfigManager.load(). 
 * <br/>
 * For example, you may define a class called NetworkSettings within a subpackage where apps around net/data access reside
 * called config.networksettings.NetworkSettings. 
 * <br/>
 * <br/>
 * One of the sections in config.xml may looks like this:
 * <br/>
 * <br/>
 * <code>
 * &lt;section name="com.pelvatix.myapp.config.NetworkSettings" &gt;<br/>
 * <tab/>&lt;env name="prod"&gt;<br/>
 * <tab/><tab/>&lt;field name="baseUrl" value="..."/&gt;<br/>
 * <tab/>&lt;/env&gt;<br/>
 * &lt;/section&gt;<br/>
 * </code>
 * <br/>
 * <br/>
 * To get the FQN of the class (Useful because different branches and projects will have different fields)
 * use NetworkSettings.class.getCanonicalName().<br/><br/>
 * 
 * To create and populate the class, you may call<br/>
 * <br/>                                 
 * <code>                                                                              
 * NetworkSettings settings = ConfigManager.load(NetworkSettings.class);<br/>
 * </code>
 * <br/>
 * <br/>
 * This will read config settings from file ("prod" is the default environment). 
 * Another env can be selected through the verizonenvironment.txt file.
 *
 * 
 *
 */
public class ConfigManager {

	private final static String FILE = "config.xml";
	/**
	 * Doubles as the initialized flag: null until initialize first runs, then never null again.
	 */
	private static String currEnvName = null;
	/**
	 * Keyed by section name, which load matches against a class's canonical name, for example
	 * com.pelvatix.myapp.config.NetworkSettings.
	 */
	private static HashMap<String,Section> registry;
	
	/**
	 * Initialize the ConfigManager. <br/>
	 * <br/>
	 * To initialize ConfigManager in your app, do one of the following:
	 * <br/>
	 * <br/>
	 * 1. Create an instance of MyAppication in the AndroidManifest that calls ConfigManager.initialize()
	 * <br/>
	 * 2. In every activity, call ConfigManager.initialize() in onCreate()
	 * <br/>
	 * 
	 * @param app The application to get the asset from.
	 */
	public final static void initialize(Application app) {
		
		// if currEnvName is null, then we have not called initialize() yet.
		if (currEnvName == null) {
			try {
				// try to read the ENV from the file. Default to prod on error.
				currEnvName = getEnvironmentName();
				// readLine returns null for an empty file, which also falls back to prod.
				if (currEnvName == null) {
					currEnvName = "prod";
				}
			} catch (IOException ex) {
				// A missing file raises FileNotFoundException, which is an IOException, so a
				// device without the file uses prod.
				currEnvName = "prod";
			}

			try {
				loadfile(app);
			} catch (IOException e) {
				// Parse failures are rethrown unchecked, so initialize needs no throws clause and
				// a broken config.xml cannot be silently ignored by callers.
				throw new RuntimeException("The file config.xml could not be parsed from the assets folder.",e);
			} catch (SAXException e) {
				throw new RuntimeException("Invalid XML was found in config.xml. Be sure to escape all ampersands and check your XML.",e);
			}
		}
	}
	
	public static String getEnvironmentName() throws IOException {

		// Only the first line is read. Leading or trailing spaces on it become part of the name,
		// and the name must match an env name exactly.
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "verizonenvironment.txt");
		FileInputStream fis = new FileInputStream(file);
		BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		String envname = br.readLine();
		fis.close();
		return envname;
		
	}
	
	public static void setEnvironmentName(String envname) throws IOException {

		File file = new File(android.os.Environment.getExternalStorageDirectory(), "verizonenvironment.txt");
		// Replaces the whole file, so envname becomes the first line that getEnvironmentName
		// reads. It takes effect only in a process where initialize has not yet run.
		FileOutputStream fos = new FileOutputStream(file);
		BufferedWriter w = new BufferedWriter(new OutputStreamWriter(fos));
		w.write(envname);
		w.flush();
		w.close();
		fos.close();
	}
	
	/**
	 * 
	 * Loads an instance of the specified class by reading the configuration file and
	 * populating each field with the value from file.
	 * <br/><br/>
	 * 
	 * <code>
	 * AppSettings as = ConfigManager.load(AppSettings.class);
	 * </code>
	 * @param cls The class to instantiate and load with values from file according to the current environment.
	 * @throws RuntimeException if Class name does not exist in config.xml 
	 * @return The loaded instance of type cls. 
	 */
	@SuppressWarnings("unchecked")
	public final static <T extends ConfigSection> T load(Class<? extends ConfigSection> cls) {
		
		if (currEnvName == null) {
			throw new RuntimeException("ConfigManager has not been initialized. Please call initialize(appcontext) first.");
		}
		
		// Because of the unchecked cast, the caller's T must match cls; a mismatch fails with
		// ClassCastException at the caller's assignment.
		return prepareSection(cls);
	}
	
	/**
	 * Returns a populated instance of value (Instantiates a new instance of value), populated with the fields
	 * associated with the current environement in the file.
	 * 
	 * @param value
	 * @return
	 */
	private static <T> T prepareSection(Class<? extends ConfigSection> value){
		
		String sectionName = value.getCanonicalName();

		Section section = registry.get(sectionName);
		if (section == null) {
			throw new RuntimeException(String.format("Section %s was not found in config.xml", sectionName));
		}
		
		// The lookup is exact and case-sensitive, so an env named Prod does not match prod.
		Environment environment = section.environments.get(currEnvName);
		
		if (environment == null) {
			throw new RuntimeException(String.format("Environment %s was not found in section %s config.xml", currEnvName, sectionName));
		}
		
		
		final HashMap<String, String> fields = environment.fields;
		
		T newItem;
		try {
			// newInstance needs an accessible no-argument constructor, and any failure is wrapped
			// with the section name.
			newItem = (T) value.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(String.format("Could not create new instance of %s.", sectionName), e);
		}
		
		// Every configured field must exist on the class. Fields the environment does not list
		// keep the values the constructor gave them.
		for (String fieldName : fields.keySet()) {
			
			Field f;
			try {
				// getField finds public fields only, including inherited ones. set needs a
				// String-typed field, since every value is stored as a String, and anything else
				// ends in the RuntimeException below.
				f = value.getField(fieldName);
				f.set(newItem, fields.get(fieldName));
			} catch (Exception e) {
				throw new RuntimeException(String.format("Error setting field %s on class %s.", fieldName, sectionName));
			}
		}
		
		return newItem;		
	}
	
	
	private static void loadfile(Context context) throws IOException, SAXException {
		// Read from the app's assets rather than from storage.
		InputStream input = context.getAssets().open(FILE);
		try {
			Parser parser = new Parser();
			parser.parse(input);
			// The registry is replaced only after the whole file has parsed; on a parse error the
			// previous registry stays.
			registry = parser.sections;
		} finally {
			input.close();
		}
		
	}
	
	static class Parser {
		
		private static final String SECTION = "section";
		private static final String ENV = "env";
		private static final String FIELD = "field";
		private static final String VALUE_ATTR = "value";
		private static final String NAME_ATTR = "name";
		private static final String ROOT = "config";
		
		public HashMap<String, Section> sections = new HashMap<String, Section>();
		/**
		 * Only elements under a config root are matched; elements with the same names anywhere
		 * else are ignored.
		 */
		public RootElement root = new RootElement(ROOT);
		/**
		 * Set by SectionListener and EnvironmentListener as elements open, so each env and field
		 * attaches to the nearest enclosing section and env.
		 */
		Section currSection;
		Environment currEnvironment;
		
		private Parser() {}
		
		protected void parse(InputStream input) throws IOException, SAXException {
			// Listeners must be attached before parsing starts, or no element is recorded.
			setElementListners();		
			Xml.parse(input, Xml.Encoding.UTF_8, root.getContentHandler());
		}
		
		protected void setElementListners() {

			// The listener paths follow the nesting config, section, env, field; a field that sits
			// directly under a section is never seen.
			root.getChild(SECTION).setElementListener(new SectionListener(this));
			root.getChild(SECTION).getChild(ENV).setElementListener(new EnvironmentListener(this));
			root.getChild(SECTION).getChild(ENV).getChild(FIELD).setElementListener(new FieldListener(this));
			
		}
		
		}
	
	static class Section {
		/**
		 * Keyed by env name; if a section repeats an env name, the last one is kept.
		 */
		public HashMap<String, Environment> environments;
	}
	
	static class Environment {
		/**
		 * Maps field name to raw string value; a repeated field name keeps the last value.
		 */
		public HashMap<String, String> fields;
	}
}
