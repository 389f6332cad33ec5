/*
 * Stand-in server role: the account and billing back-end, a plain stand-in for a billing service.
 * It answers the URLs of res/xml/sit.xml (bill summary, account services, payments, AutoPay and
 * paper-free enrolment, table data, bill PDF, sign-out, remember-me renewal pages, interim re-login,
 * page tracker) from the <billing> part of stubs/data.xml, and records payments and enrolments there.
 * Bill, account and payment requests need a signed-in session (dotcomsid cookie); without one the
 * reply is the sign-in page as text/html, which the app reads as a session time-out.
 */
package com.pelvatix.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

class BillingRole {

	/** Environment tag and the path serving it; also sent back as the table data's urls. */
	static final String[][] URLS = { { "mobappsummaryurl", "/billing/summary" }, { "mobappaccounturl", "/billing/account" },
			{ "mobapppaymenturl", "/billing/payment" }, { "mobapptabledataurl", "/billing/tabledata" },
			{ "getmobilepaperpdfurl", "/billing/billpdf" }, { "vztrackerurl", "/tracker" } };
	static final String[] SSO = { "/sso/signout", "/sso/rememberme", "/sso/stid", "/sso/authsso/dropRMC.jsp", "/sso/signinnew" };

	/** VOLRememberMe cookie value -> user id, and one-time STID / RMC form tokens -> user id. */
	private static final Map<String, String> remembered = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
	private static int seq = 5000;

	static void register() {
		StandInServer.Handler handler = new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				synchronized (StandInServer.data()) {
					if (req.path.startsWith("/sso/"))
						sso(req, ex);
					else
						billing(req, ex);
				}
			}
		};
		StandInServer.role("/billing/", handler);
		for (String path : SSO)
			StandInServer.role(path, handler);
		StandInServer.role("/tracker", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				StandInServer.reply(ex, 200, "text/html", "");
			}
		});
	}

	static void billing(StandInServer.Request req, HttpExchange ex) throws Exception {
		Element billing = child(StandInServer.data().getDocumentElement(), "billing");
		if (req.path.equals("/billing/tabledata")) {
			StringBuilder sb = new StringBuilder("<TableData>");
			// each row on a line of its own, as a formatted reply has them
			for (Node n = child(billing, "tabledata").getFirstChild(); n != null; n = n.getNextSibling())
				sb.append(xml(n).replace("</ROW>", "</ROW>\n\t"));
			sb.append("<urls>");
			for (String[] url : URLS)
				sb.append(leaf(url[0], StandInServer.ROOT + url[1]));
			StandInServer.reply(ex, 200, "text/xml", sb.append("</urls></TableData>").toString());
			return;
		}
		Element a = account(StandInServer.userOf(req));
		if (a == null)
			signInPage(ex, "Please sign in.");
		else if (req.path.equals("/billing/summary"))
			StandInServer.reply(ex, 200, "text/xml", summary(a));
		else if (req.path.equals("/billing/account"))
			StandInServer.reply(ex, 200, "text/xml", xml(child(a, "orderingsummary")));
		else if (req.path.equals("/billing/billpdf"))
			StandInServer.reply(ex, 200, "application/pdf", pdf(a));
		else if (req.path.equals("/billing/payment"))
			StandInServer.reply(ex, 200, "text/xml", payment(a, req.form));
		else
			StandInServer.reply(ex, 404, "text/html", "<html><body>Not found</body></html>");
	}

	static String summary(Element a) {
		double applied = applied(a);
		StringBuilder sb = new StringBuilder("<BillSummary>").append(leaf("AmountDue", money(due(a, applied))))
				.append(leaf("TotalAppliedPayments", amount(-applied)));
		Element last = child(child(a, "Payment_History"), "Payment");
		if (last != null)
			sb.append(leaf("LastPaymentAmount", "$" + text(last, "AMOUNT"))).append(leaf("LastPaymentDate", text(last, "DATE_SUBMITTED")));
		for (Node n = a.getFirstChild(); n != null; n = n.getNextSibling())
			if (!n.getNodeName().equals("orderingsummary"))
				sb.append(xml(n));
		return sb.append("</BillSummary>").toString();
	}

	/** Payments submitted since the bill's start date. */
	static double applied(Element a) {
		double sum = 0;
		Date since = date(a.getAttribute("since"), "MM/dd/yyyy");
		for (Element p : children(child(a, "Payment_History"), "Payment"))
			if (!date(text(p, "DATE_SUBMITTED"), "MM/dd/yyyy").before(since))
				sum += Double.parseDouble(text(p, "AMOUNT"));
		return sum;
	}

	static double due(Element a, double applied) {
		double due = Double.parseDouble(text(a, "CURR_BAL")) + Double.parseDouble(text(a, "TotalAppliedAdjustments")) - applied;
		for (Element p : children(child(a, "Providers"), "Provider"))
			due += Double.parseDouble(text(p, "AMT"));
		return due;
	}

	/**
	 * Type SP, CC, BA, AP, CP, PLB or PR with its comma-joined <Type>param in the app's field order;
	 * without a Type it only primes the payment session.
	 */
	static String payment(Element a, Map<String, String> form) {
		String type = form.get("Type");
		if (type == null)
			return "<MobAppPayment>" + leaf("AccountId", text(a, "AccountId")) + leaf("Status", "TRUE") + "</MobAppPayment>";
		String[] p = String.valueOf(form.get(type + "param")).split(",", -1);
		String error = null, conf = "";
		Element profile = null;
		if (type.equals("SP") && p.length >= 9) {
			error = owner(a, p[4], p[7], p[8]);
			profile = profile(a, p[6]);
			boolean card = profile != null && !text(profile, "PROFILE_TYPE").equals("DD");
			String posted = p[5].equals("") ? today() : payDate(p[5]);
			if (error == null)
				error = profile == null ? "Payment profile not found" : card && !p[2].matches("\\d{3,4}") ? "Invalid card security code"
						: posted == null ? "Invalid payment date" : payable(p[1]);
			if (error == null && profile.getAttribute("declined").equals("true"))
				error = "Payment Failed or Rejected";
			if (error == null)
				conf = pay(a, p[1], posted, card ? "Credit Card" : "Bank Account");
		} else if (type.equals("CC") && p.length >= 11) {
			error = owner(a, p[8], p[9], p[10]);
			if (error == null)
				error = card(p[3], p[4], p[5], p[2]);
			if (error == null)
				error = payable(p[1]);
			if (error == null && p[7].equals("Y"))
				addProfile(a, p[6], "CC", p[3].toUpperCase(), p[4], p[5].substring(0, 2) + "/" + p[5].substring(2), "", "");
			if (error == null)
				conf = pay(a, p[1], today(), "Credit Card");
		} else if (type.equals("BA") && p.length >= 10) {
			error = owner(a, p[6], p[8], p[9]);
			String posted = payDate(p[7]);
			if (error == null)
				error = bank(p[1], p[2], p[3]);
			if (error == null)
				error = posted == null ? "Invalid payment date" : payable(p[0]);
			if (error == null && p[5].equals("Y"))
				addProfile(a, p[4], "DD", "", p[3], "", p[2], p[1]);
			if (error == null)
				conf = pay(a, p[0], posted, "Bank Account");
		} else if (type.equals("AP") && p.length >= 7) {
			error = owner(a, p[2], p[5], p[6]);
			profile = profile(a, p[4]);
			if (error == null)
				error = profile == null ? "Payment profile not found" : profile.getAttribute("declined").equals("true")
						? "The payment account was declined" : null;
		} else if (type.equals("CP") && p.length >= 13) {
			error = owner(a, p[1], p[2], p[0]);
			if (error == null)
				error = p[4].equals("CC") ? card(p[7], p[8], p[9], null) : bank(p[12], p[11], p[10]);
			if (error == null)
				profile = p[4].equals("CC") ? addProfile(a, p[3], "CC", p[7].toUpperCase(), p[8], p[9].substring(0, 2) + "/" + p[9].substring(2), "", "")
						: addProfile(a, p[3], "DD", "", p[10], "", p[11], p[12]);
		} else if (type.equals("PLB") && p.length >= 4) {
			error = owner(a, p[0], p[2], p[3]);
			Element plb = child(a, "PLBStatus");
			if (error == null && !text(plb, "Status").equalsIgnoreCase("eligible"))
				error = "Not eligible for Paper Free Billing: " + text(plb, "Reason");
			if (error == null && !p[1].contains("@"))
				error = "Invalid e-mail address";
			if (error == null) {
				set(plb, "Status", "ineligible");
				set(plb, "Reason", "Pending Enrollment");
			}
		} else if (type.equals("PR") && p.length >= 6) {
			error = owner(a, p[3], p[5], p[4]);
			if (error == null && (p[0].equals("") || !p[2].contains("@")))
				error = "Invalid reminder";
			if (error == null) {
				Element reminders = child(a, "PaymentReminders");
				if (reminders != null)
					a.removeChild(reminders);
				add(a, "PaymentReminders", "Reminder1", p[0], "Reminder2", p[1], "ReminderEmail", p[2]);
			}
		} else
			error = "SYSTEM ERROR";
		boolean autoPay = type.equals("AP") || type.equals("CP");
		if (error == null && autoPay)
			enrol(a, profile);
		if (type.matches("SP|CC|BA"))
			return "<PaymentResponse>" + (error == null ? leaf("Status", "SUCCESS") + leaf("ConfirmationNumber", conf) : leaf("Status", error))
					+ "</PaymentResponse>";
		return "<PaymentResponse>" + leaf("Status", error == null ? "TRUE" : "FALSE")
				+ (autoPay ? leaf("AutoPayStatus", error == null ? "SUCCESS" : "FAILED") + (error == null ? "" : leaf("AutoPayError", error))
						: error == null ? "" : leaf("ErrorMsg", error)) + "</PaymentResponse>";
	}

	/** Null when account id, user id and BTN are those of the signed-in account. */
	static String owner(Element a, String accountId, String userId, String btn) {
		return text(a, "AccountId").equals(accountId) && text(a, "UserId").equalsIgnoreCase(userId) && text(a, "BTN").equals(btn) ? null
				: "Account details do not match";
	}

	static String payable(String amount) {
		try {
			return Double.parseDouble(amount.replace("$", "")) > 0 ? null : "Invalid payment amount";
		} catch (NumberFormatException e) {
			return "Invalid payment amount";
		}
	}

	/** Card type amex, visa or master with a matching 15/16 digit number, MMYY not past, security code if given. */
	static String card(String type, String number, String mmyy, String cvv) {
		int kind = Arrays.asList("amex", "visa", "master").indexOf(type.toLowerCase());
		if (kind < 0 || !number.matches("\\d{15,16}") || number.charAt(0) != '3' + kind)
			return "Invalid card number";
		Calendar now = Calendar.getInstance();
		if (!mmyy.matches("(0[1-9]|1[0-2])\\d\\d") || Integer.parseInt(mmyy.substring(2)) * 100 + Integer.parseInt(mmyy.substring(0, 2))
				< (now.get(Calendar.YEAR) - 2000) * 100 + now.get(Calendar.MONTH) + 1)
			return "Invalid card expiration date";
		return cvv == null || cvv.matches(kind == 0 ? "\\d{4}" : "\\d{3}") ? null : "Invalid card security code";
	}

	static String bank(String accountType, String routing, String number) {
		return accountType.matches("[CS]") && routing.matches("\\d{9}") && number.matches("\\d{4,17}") ? null : "Invalid bank account";
	}

	static Element profile(Element a, String id) {
		for (Element row : children(child(a, "ROWSET"), "ROW"))
			if (text(row, "ID").equals(id))
				return row;
		return null;
	}

	static Element addProfile(Element a, String name, String type, String cardType, String number, String expiry, String routing, String bankType) {
		String masked = number.replaceAll("\\d(?=\\d{4})", "X");
		return type.equals("CC")
				? add(child(a, "ROWSET"), "ROW", "ID", "P" + ++seq, "PROFILE_NAME", name, "PROFILE_TYPE", type, "CREDIT_CARD_NUMBER", masked,
						"CREDIT_CARD_TYPE", cardType, "EXPIRATION_DATE", expiry, "ACTIVE", "1")
				: add(child(a, "ROWSET"), "ROW", "ID", "P" + ++seq, "PROFILE_NAME", name, "PROFILE_TYPE", type, "BANK_ACCOUNT_NO", masked,
						"BANK_ROUTING_NO", routing, "BANK_ACCOUNT_TYPE", bankType, "ACTIVE", "1");
	}

	/** Records an accepted payment at the top of the history; returns its confirmation number. */
	static String pay(Element a, String amount, String posted, String kind) {
		String conf = "C" + ++seq;
		Element history = child(a, "Payment_History");
		Element payment = add(history, "Payment", "AMOUNT", amount(Double.parseDouble(amount.replace("$", ""))), "POSTED_DATE", posted,
				"DATE_SUBMITTED", today(), "STATUS", posted.equals(today()) ? "Processed" : "Scheduled", "CONFIRMATION_ID", conf, "TYPE", kind);
		history.insertBefore(payment, history.getFirstChild());
		return conf;
	}

	/** AutoPay with the given profile: pending until the next bill, the profile marked as the AutoPay one. */
	static void enrol(Element a, Element profile) {
		for (Element row : children(child(a, "ROWSET"), "ROW"))
			set(row, "ACTIVE", row == profile ? "A" : "1");
		set(a, "AutopayStatus", "pending");
		set(a, "RecPmtDate", text(a, "AmountDueDate"));
		Element info = child(a, "AutoPayInfo");
		if (info != null)
			a.removeChild(info);
		boolean bank = text(profile, "PROFILE_TYPE").equals("DD");
		add(add(a, "AutoPayInfo"), "ROW", "ACCOUNT_NO", text(profile, bank ? "BANK_ACCOUNT_NO" : "CREDIT_CARD_NUMBER"), "ACCOUNT_TYPE",
				bank ? (text(profile, "BANK_ACCOUNT_TYPE").equals("S") ? "Savings" : "Checking") : text(profile, "CREDIT_CARD_TYPE"),
				"PROFILE_TYPE", bank ? "DD" : "CC");
	}

	/** Sign-out, remember-me renewal (servlet, STID form, RMC form) and interim re-login pages. */
	static void sso(StandInServer.Request req, HttpExchange ex) throws Exception {
		String user;
		if (req.path.equals("/sso/signout")) {
			StandInServer.sessions.remove(StandInServer.cookie(req, "dotcomsid"));
			ex.getResponseHeaders().add("Set-Cookie", "dotcomsid=; Path=/; Max-Age=0");
			StandInServer.reply(ex, 200, "text/html", "<html><body>You have signed out.</body></html>");
		} else if (req.path.equals("/sso/rememberme") && (user = rememberedUser(StandInServer.cookie(req, "VOLRememberMe"))) != null) {
			StandInServer.reply(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"/sso/stid\">"
					+ "<input type=\"hidden\" name=\"stidAttrbs\" value=\"" + token(user) + "\">"
					+ "<input type=\"hidden\" name=\"userType\" value=\"" + text(account(user), "UserType") + "\">"
					+ "<input type=\"hidden\" name=\"targetURL\" value=\"" + attr(req.form.get("target")) + "\"></form></body></html>");
		} else if (req.path.equals("/sso/stid") && (user = tokens.remove(String.valueOf(req.form.get("stidAttrbs")))) != null) {
			StandInServer.reply(ex, 200, "text/html", "<html><body><form action=\"/sso/authsso/dropRMC.jsp\" method=\"post\">"
					+ "<input type=hidden name=RMC value=\"" + token(user) + "\"><input type=hidden name=target value=\""
					+ attr(req.form.get("targetURL")) + "\"><input type=hidden name=identity value=\"" + user + "\"></form></body></html>");
		} else if (req.path.equals("/sso/authsso/dropRMC.jsp") && (user = tokens.remove(String.valueOf(req.form.get("RMC")))) != null
				&& user.equalsIgnoreCase(String.valueOf(req.form.get("identity")))) {
			signedIn(ex, user, false);
		} else if (req.path.equals("/sso/signinnew") && (user = password(req.form.get("IDToken1"), req.form.get("IDToken2"))) != null) {
			signedIn(ex, user, "on".equals(req.form.get("RememberMe")));
		} else
			signInPage(ex, "Your session has ended. Please sign in.");
	}

	static String rememberedUser(String value) {
		return value == null ? null : remembered.containsKey(value) ? remembered.get(value) : StandInServer.sessions.get(value);
	}

	static Element account(String user) {
		for (Element a : children(child(StandInServer.data().getDocumentElement(), "billing"), "account"))
			if (text(a, "UserId").equalsIgnoreCase(String.valueOf(user)))
				return a;
		return null;
	}

	static String password(String user, String password) {
		Element u = SignInRole.findUser(user);
		return u != null && u.getAttribute("password").equals(password) && account(user) != null ? text(account(user), "UserId") : null;
	}

	/** New session cookie (and a 14-day remember-me cookie when asked for). */
	static void signedIn(HttpExchange ex, String user, boolean rememberMe) throws Exception {
		String sid = UUID.randomUUID().toString().replace("-", "");
		StandInServer.sessions.put(sid, user);
		ex.getResponseHeaders().add("Set-Cookie", "dotcomsid=" + sid + "; Path=/");
		if (rememberMe) {
			String value = UUID.randomUUID().toString().replace("-", "");
			remembered.put(value, user);
			SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
			gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
			ex.getResponseHeaders().add("Set-Cookie", "VOLRememberMe=" + value + "; Path=/; Expires="
					+ gmt.format(new Date(System.currentTimeMillis() + 14L * 24 * 3600 * 1000)));
		}
		StandInServer.reply(ex, 200, "text/html", "<html><body>Signed in as " + user + "</body></html>");
	}

	static void signInPage(HttpExchange ex, String message) throws Exception {
		StandInServer.reply(ex, 200, "text/html", "<html><head><title>Sign In</title></head><body><p>" + message
				+ "</p><form action=\"/sso/signinnew\" method=\"post\"><input type=\"text\" name=\"IDToken1\">"
				+ "<input type=\"password\" name=\"IDToken2\"><input type=\"submit\" value=\"Sign In\"></form></body></html>");
	}

	static String token(String user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		return token;
	}

	/** One-page PDF listing the bill's numbers. */
	static byte[] pdf(Element a) throws Exception {
		double applied = applied(a);
		List<String> lines = new ArrayList<String>(Arrays.asList("Bill for account " + text(a, "AccountId"), text(a, "CUST_NAME"),
				text(a, "ADDR1") + " " + text(a, "ADDR2"), text(a, "CITY") + ", " + text(a, "STATE") + " " + text(a, "ZIP"), "",
				"Balance forward: $" + text(a, "CURR_BAL"), "Payments: $" + amount(-applied),
				"Adjustments: $" + text(a, "TotalAppliedAdjustments")));
		for (Element p : children(child(a, "Providers"), "Provider"))
			lines.add(text(p, "Name") + ": $" + text(p, "AMT"));
		lines.add("Total amount due: " + money(due(a, applied)) + " by " + text(a, "AmountDueDate"));
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 740 Td 16 TL");
		for (String line : lines)
			text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
		text.append(" ET");
		String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Resources<</Font<</F1 5 0 R>>>>/Contents 4 0 R>>",
				"<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		return pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n").toString()
				.getBytes("ISO-8859-1");
	}

	static String today() {
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	}

	/** MMddyyyy, today or later, as MM/dd/yyyy; null when not such a date. */
	static String payDate(String mmddyyyy) {
		Date d = date(mmddyyyy, "MMddyyyy");
		return d == null || d.before(date(today(), "MM/dd/yyyy")) ? null : new SimpleDateFormat("MM/dd/yyyy").format(d);
	}

	static Date date(String s, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		try {
			return s.length() == pattern.length() ? f.parse(s) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static String amount(double d) {
		return String.format(Locale.US, "%.2f", d + 0.0);
	}

	/** "$12.34", or "$12.34 CR" for a credit. */
	static String money(double d) {
		return d < -0.004 ? "$" + amount(-d) + " CR" : "$" + amount(Math.abs(d));
	}

	static String attr(String s) {
		return String.valueOf(s).replaceAll("[\"<>&]", "");
	}

	// DOM helpers: the data file's elements are sent as compact XML under their own names.

	static Element child(Element parent, String name) {
		List<Element> found = children(parent, name);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeName().equals(name))
				found.add((Element) n);
		return found;
	}

	static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}

	static void set(Element parent, String name, String value) {
		Element e = child(parent, name);
		(e == null ? add(parent, name) : e).setTextContent(value);
	}

	/** Appends an element holding the given name/text pairs as leaf children. */
	static Element add(Element parent, String name, String... leaves) {
		Element e = (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
		for (int i = 0; i < leaves.length; i += 2)
			e.appendChild(parent.getOwnerDocument().createElement(leaves[i])).setTextContent(leaves[i + 1]);
		return e;
	}

	/** Elements and their trimmed text, no attributes, comments or white space between tags. */
	static String xml(Node n) {
		if (n == null)
			return "";
		if (n.getNodeType() == Node.TEXT_NODE)
			return n.getNodeValue().trim().replaceAll("[&<>]", "");
		if (n.getNodeType() != Node.ELEMENT_NODE)
			return "";
		StringBuilder sb = new StringBuilder("<" + n.getNodeName() + ">");
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			sb.append(xml(c));
		return sb.append("</").append(n.getNodeName()).append(">").toString();
	}

	static String leaf(String name, String value) {
		return "<" + name + ">" + value.replaceAll("[&<>]", "") + "</" + name + ">";
	}
}
