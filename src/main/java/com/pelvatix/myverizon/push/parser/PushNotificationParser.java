/*
 * write walks the public instance fields of an object by reflection and recurses into nested
 * objects. read mirrors it: each child element names a field, whose type decides how the text is
 * converted. The two sides match only for classes with a public no-argument constructor and fields
 * of type String, int, long, boolean, another such class, or a Vector<T> of such. Every failure
 * comes out as an XmlParseException whose code names the stage.
 */
package com.pelvatix.myverizon.push.parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.pelvatix.myverizon.push.data.PushNotification;

/**
 * Writes a PushNotification as XML and reads one back. Each public field becomes an element of
 * its name holding its value or, for an object, its own fields; a Vector field gives one element
 * per entry.
 */
public class PushNotificationParser {

	private static final String ROOT = "pushnotification";

	public static byte[] write(PushNotification pn) throws XmlParseException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", null);
			writeValue(serializer, ROOT, pn);
			serializer.endDocument();
			return out.toByteArray();
		} catch (Exception e) {
			throw new XmlParseException(XmlParseException.OBJECT_SAVE, XmlParseException.OBJECT_SAVE_ERROR + ": " + e);
		}
	}

	private static void writeValue(XmlSerializer serializer, String tag, Object value) throws Exception {
		serializer.startTag(null, tag);
		// Reflection boxes int, long and boolean, so they land here. For example, notificationid 0
		// is written as <notificationid>0</notificationid>.
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			serializer.text(String.valueOf(value));
		} else {
			for (Field field : value.getClass().getFields()) {
				// Static fields are skipped. A null field writes no element, so reading it back
				// leaves the field's default.
				if (Modifier.isStatic(field.getModifiers()) || field.get(value) == null)
					continue;
				if (field.get(value) instanceof Vector) {
					// An empty Vector writes nothing. Two categories give two <category> elements
					// directly inside <register>.
					for (Object item : (Vector<?>) field.get(value))
						writeValue(serializer, field.getName(), item);
				} else {
					writeValue(serializer, field.getName(), field.get(value));
				}
			}
		}
		serializer.endTag(null, tag);
	}

	public static PushNotification read(InputStream in) throws XmlParseException {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			// nextTag skips the declaration and whitespace; the first element must be
			// pushnotification.
			if (parser.nextTag() != XmlPullParser.START_TAG || !ROOT.equals(parser.getName()))
				throw new XmlParseException(XmlParseException.OBJECT_READ, XmlParseException.OBJECT_READ_ERROR);
			return (PushNotification) readObject(parser, PushNotification.class);
		} catch (XmlParseException e) {
			// Rethrown as is to keep its code; any other exception becomes XERCES_PARSER.
			throw e;
		} catch (Exception e) {
			throw new XmlParseException(XmlParseException.XERCES_PARSER, XmlParseException.XERCES_PARSER_ERROR + ": " + e);
		}
	}

	/** Reads the fields of the element the parser stands on; returns on its end tag. */
	@SuppressWarnings("unchecked")
	private static Object readObject(XmlPullParser parser, Class<?> type) throws Exception {
		Object instance;
		try {
			instance = type.getConstructor().newInstance();
		} catch (Exception e) {
			throw new XmlParseException(XmlParseException.READ_OBJECT_CREATION, XmlParseException.READ_OBJECT_CREATION_ERROR + ": " + type.getName());
		}
		// Each readValue consumes its child up to that child's end tag, so the loop stops at this
		// element's end tag. Text that is not whitespace between children makes nextTag throw.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			Field field;
			try {
				// An element with no matching public field fails the whole read.
				field = type.getField(parser.getName());
			} catch (NoSuchFieldException e) {
				throw new XmlParseException(XmlParseException.CHILD_NODE_READ, XmlParseException.CHILD_NODE_READ_ERROR + ": " + parser.getName());
			}
			if (field.getType() == Vector.class) {
				// The item class comes from the declared Vector<T>. This relies on the data
				// classes creating their vectors, which they all do.
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				((Vector<Object>) field.get(instance)).add(readValue(parser, itemType));
			} else {
				field.set(instance, readValue(parser, field.getType()));
			}
		}
		return instance;
	}

	private static Object readValue(XmlPullParser parser, Class<?> type) throws Exception {
		// String text is kept as is, while numbers and booleans are trimmed first. For example, "
		// 4 " for method gives 4, and empty text for an int gives ATTRIBUTE_READ.
		if (type == String.class)
			return parser.nextText();
		try {
			if (type == int.class)
				return Integer.valueOf(parser.nextText().trim());
			if (type == long.class)
				return Long.valueOf(parser.nextText().trim());
		} catch (NumberFormatException e) {
			throw new XmlParseException(XmlParseException.ATTRIBUTE_READ, XmlParseException.ATTRIBUTE_READ_ERROR + ": " + e.getMessage());
		}
		// Any text other than "true" in any case gives false, never an error.
		if (type == boolean.class)
			return Boolean.valueOf(parser.nextText().trim());
		// Every other type is read as a nested object.
		return readObject(parser, type);
	}
}
