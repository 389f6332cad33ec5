package com.pelvatix.myverizon.push.parser;

/**
 * Checked exception for XML read and write failures. The int code tells callers which stage
 * failed, and each code has a matching message constant below.
 */
public class XmlParseException extends Exception{

	private static final long serialVersionUID = 1L;
	
	/** The Constant to uniquely identify Parser Exception occurred in Attribute Read identified by code 101. */
	public final static int ATTRIBUTE_READ = 101;
	
	/** The Constant to uniquely identify Parser Exception occurred in Child Node Read identified by code 102. */
	public final static int CHILD_NODE_READ = 102;
	
	/** The Constant to uniquely identify Parser Exception occurred in  to Read Object Creation. */
	public final static int READ_OBJECT_CREATION = 103;
	
	/** The Constant to uniquely identify Parser Exception occurred in to Find Class. */
	public final static int CLASS_NOT_FOUND = 104;
	
	/** The Constant to uniquely identify Parser Exception occurred in Object Read operation. */
	public final static int OBJECT_READ = 105;
	
	/** The Constant to uniquely identify Parser Exception occurred in Attribute or Child Node Write operation. */
	public final static int ATTRIBUTE_OR_CHILD_NODE_WRITE = 106;
		
	/** The Constant to uniquely identify Parser Exception occurred in Object save operation. */
	public final static int OBJECT_SAVE = 107;

	/** The Constant to uniquely identify Parser Exception occurred in XML File Write Operation . */
	public final static int XML_FILE_SAVE =108;
	
    /**
     * Code 109 has no doc comment of its own. It pairs with XERCES_PARSER_ERROR below.
     */
    public final static int XERCES_PARSER=109;
	/** The Constant to hold Attribute Read error message. */
	public final static String ATTRIBUTE_READ_ERROR = "Attribute read error";
		
	/** The Constant to hold Child Node Read error message. */
	public final static String CHILD_NODE_READ_ERROR = "Child node read error";
	
	/** The Constant to hold Read Object Creation error message. */
	public final static String READ_OBJECT_CREATION_ERROR = "Object creation error";
	
	/** The Constant to hold Class Not Found error message. */
	public final static String CLASS_NOT_FOUND_ERROR = "Class Not found";
	
	/** The Constant to hold Object Read operation error message. */
	public final static String OBJECT_READ_ERROR = "Error with reading Object";
	
	/** The Constant to hold Attribute and Child Node Write operation error message. */
	public final static String ATTRIBUTE_OR_CHILD_NODE_WRITE_ERROR = "Attribute or child node write error";
	
	/** The Constant to hold Object Save operation error message. */
	public final static String OBJECT_SAVE_ERROR = "Error with saving Object";
	
	/** The Constant to hold XML File Write error message. */
	public final static String XML_FILE_SAVE_ERROR = "Saving xml file error";
	public final static String XERCES_PARSER_ERROR ="Xerces parser Error";

	/** The code. */
	private int code = 0;

	/**
	 * Parameterized constructor.
	 * 
	 * @param code the code hold the type of exception
	 * @param msg the msg hold the exception message
	 */
	public XmlParseException(int code,String msg) {
		// The message is passed to Throwable, so getMessage() returns it. The code is not checked
		// against the constants, so any int is accepted.
		super(msg);
		this.code = code;
	}

	/**
	 * Get the error code.
	 * 
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

}
