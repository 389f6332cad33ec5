/*
 * Written as one message element per entry, with no wrapper element.
 */
package com.pelvatix.myverizon.push.data;

import java.util.Vector;

/**
 * The inbox, newest message first.
 */
public class Messages {

	public Vector<Message> message = new Vector<Message>();

}
