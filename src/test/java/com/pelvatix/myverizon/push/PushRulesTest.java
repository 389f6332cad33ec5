/*
 * Checks three rules of the push code without a server: a PushNotification written to XML by
 * PushNotificationParser reads back unchanged, broken XML raises XmlParseException, and the date
 * PushNotificationUtil produces is one NotificationBean can reformat for display.
 */
package com.pelvatix.myverizon.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvatix.myverizon.bean.NotificationBean;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.myverizon.push.parser.PushNotificationParser;
import com.pelvatix.myverizon.push.parser.XmlParseException;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

	@Test
	public void requestWrittenAsXmlReadsBack() throws Exception {
		PushNotification pn = new PushNotification();
		pn.method = 4;
		pn.register.optin = true;
		// The title and message carry &, < and >, so the round trip only passes if write escapes
		// them and read restores them.
		pn.messages.message.add(new Message("9", "100", "Bill & <due>", "Pay by 5 > 4", "www.example.com"));
		PushNotification back = PushNotificationParser.read(new ByteArrayInputStream(PushNotificationParser.write(pn)));
		assertEquals(4, back.method);
		assertTrue(back.register.optin);
		Message m = back.messages.message.get(0);
		assertEquals("9", m.messageid);
		assertEquals("Bill & <due>", m.title);
		assertEquals("Pay by 5 > 4", m.message);
	}

	@Test(expected = XmlParseException.class)
	public void unreadableReplyThrows() throws Exception {
		// The input ends inside an open element, before the document closes.
		PushNotificationParser.read(new ByteArrayInputStream("<pushnotification><method>".getBytes()));
	}

	@Test
	public void currentDateIsInTheFormNotificationBeanReads() {
		// Sets the JVM-wide default time zone, which stays in force for later tests in the same
		// run.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		String now = PushNotificationUtil.getCurrentDate();
		NotificationBean bean = new NotificationBean("1", "t", "m", now, false, "", "0", "");
		assertNotNull(bean.getnotiTime());
		// getnotiTime gives month/day/year followed by a 12-hour time with AM or PM.
		assertTrue(bean.getnotiTime().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
		// the service's times are 24-hour: half past noon stays after noon
		assertEquals("05/04/2011 12:30 PM", new NotificationBean("2", "t", "m", "2011-05-04 12:30:00.0", false, "", "0", "").getnotiTime());
	}
}
