package com.pelvatix.myverizon.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.google.android.c2dm.C2DMessaging;
import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.C2DMReceiver;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.bean.NotificationBean;
import com.pelvatix.myverizon.push.data.Message;
import com.pelvatix.myverizon.push.data.PushNotification;
import com.pelvatix.myverizon.push.parser.PushNotificationParser;
import com.pelvatix.myverizon.push.parser.XmlParseException;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

	@Test
	public void requestWrittenAsXmlReadsBack() throws Exception {
		PushNotification pn = new PushNotification();
		pn.method = 4;
		pn.register.optin = true;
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
		PushNotificationParser.read(new ByteArrayInputStream("<pushnotification><method>".getBytes()));
	}

	@Test
	public void currentDateIsInTheFormNotificationBeanReads() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		String now = PushNotificationUtil.getCurrentDate();
		NotificationBean bean = new NotificationBean("1", "t", "m", now, false, "", "0", "");
		assertNotNull(bean.getnotiTime());
		assertTrue(bean.getnotiTime().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void registrationIdIsStoredWhereC2DMReceiverReadsIt() throws Exception {
		StandInServer.start();
		BillPayBase.pushnotificationurl = StandInServer.ROOT + "/push";
		final Application app = RuntimeEnvironment.getApplication();
		C2DMessaging.register(app, false);
		final Intent[] started = new Intent[1];
		Screens.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null, 10000);
		Robolectric.buildService(C2DMReceiver.class, started[0]).create().startCommand(0, 1);
		Screens.idleUntil(() -> PushNotificationInterface.getNotificationId(app) != 0, 10000);
		assertEquals(started[0].getStringExtra("registration_id"), BillPayBase.loadPrefStr(app, "REGISTRATION_ID"));
		assertTrue(PushNotificationInterface.getNotificationId(app) > 0);
	}
}
