/*
 * Checks the app's building blocks one at a time: request and parameter strings, the HTTP
 * connector's URL and proxy choices, the date and amount converters, the XML reply parsers and the
 * post task. Because it extends ServerTest, every test runs with the loopback test server started
 * and Config pointed at it, though only the post task test sends anything to it. Transport records
 * what HttpConnector hands it in static fields, which the connector test reads back after each
 * process call.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import it.seat.fe.mobile.glamoodroidmerchant.model.Deal;
import it.seat.fe.mobile.glamoodroidmerchant.model.OauthResponse;
import it.seat.fe.mobile.glamoodroidmerchant.model.Parameters;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.model.User;
import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DateConverter;
import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DoubleConverter;
import it.seat.fe.mobile.glamoodroidmerchant.service.AbstractConfig;
import it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnector;
import it.seat.fe.mobile.glamoodroidmerchant.service.IHttpConnectionFactory;
import it.seat.fe.mobile.glamoodroidmerchant.task.PostTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PiecesTest extends ServerTest {

	@Test
	public void requestAndParametersGoToAndFromTheirStrings() {
		Request request = new Request("oauth/oauth_auto");
		// The space and '@' in the name and the '&', '=' and '?' in the password would split or
		// cut the query if written raw, so the next assertion checks that toString(true) escaped
		// them.
		request.setParam("auth_username", "anna rossi@pizzeria.example");
		request.setParam("auth_password", "a&b=c?");
		String encoded = request.toString(true);
		assertTrue(encoded, encoded.startsWith("oauth/oauth_auto?") && !encoded.contains(" ") && !encoded.contains("a&b"));
		// Decoding the encoded string must give back an equal request, path and both parameters.
		assertEquals(request, Request.fromString(encoded, true));

		// With no parameters the path is written alone, with no trailing '?'.
		assertEquals("get_deals", new Request("get_deals").toString());
		// Here the path is empty and the one parameter comes after the '?', so the round trip
		// gives the same text.
		assertEquals("?action=get_deals", Request.fromString("?action=get_deals").toString());

		// As the next assertion shows, "a=" (empty value) and "c" (no '=') are dropped, and
		// "d=1=2" keeps only "1".
		Parameters params = Parameters.fromString("a=&b=2&c&d=1=2");
		assertEquals("b=2&d=1", params.toString());
		// "a" was dropped, so the default "x" is returned.
		assertEquals("x", params.get("a", "x"));
		// An empty value set this way still counts for has(), yet remove() hands back the default
		// "dflt" rather than the empty string.
		params.set("e", "");
		assertTrue(params.has("e"));
		assertEquals("dflt", params.remove("e", "dflt"));
	}

	/** A config held in a map, and a transport that keeps what the connector hands it. */
	static class MapConfig extends AbstractConfig {
		final Map<String, String> values = new HashMap<String, String>();

		@Override
		public String getProperty(String key, String defaultValue) {
			// The default is used only when the key is absent, so a key stored with a null value
			// gives null.
			return values.containsKey(key) ? values.get(key) : defaultValue;
		}

		@Override
		public void setProperty(String key, String value) {
			values.put(key, value);
		}
	}

	/**
	 * HttpConnector is given only this class's name through the config, so the class is public
	 * with the implicit no-argument constructor, and its fields are static because the test never
	 * holds the instance.
	 */
	public static class Transport implements IHttpConnectionFactory {
		static String method, url, proxy;

		public void setTimeout(int timeout) {}
		public void setRetries(int retries) {}
		public void setProxy(String host, int port, String username, String password, boolean auth) { proxy = host + ":" + port + ":" + auth; }
		public void unsetProxy() { proxy = null; }
		public void setCredentials(String username, String password) {}
		/**
		 * The reply is padded with spaces and a newline; the test expects "<response/>", so
		 * process trims it.
		 */
		public String connect() { return "  <response/>\n"; }
		public void createConnection(String methodType, Request request) { method = methodType; url = request.toString(true); }
	}

	@Test
	public void httpConnectorBuildsTheUrlFromTheServiceSettings() throws Exception {
		MapConfig config = new MapConfig();
		config.setProperty(AbstractConfig.HTTP_CONNECTION_FACTORY, Transport.class.getName());
		// Settings are read under the service name passed to HttpConnector, here "svc" followed by
		// a dot.
		config.setProperty("svc.host", "example.test");
		config.setProperty("svc.params", "client=app");
		Request request = new Request("oauth/oauth_auto");
		request.setParam("q", "a b");
		assertEquals("<response/>", new HttpConnector(config, "svc").process(request));
		assertEquals("GET", Transport.method);
		// With no protocol, port or uri set, the URL is http, the host alone and the request's
		// path.
		assertEquals("http://example.test/oauth/oauth_auto?", Transport.url.substring(0, Transport.url.indexOf('?') + 1));
		// Compared as parameter sets, not strings, since their order isn't fixed: the configured
		// "client=app" is merged with the request's "q", whose space is encoded as '+'.
		assertEquals(Parameters.fromString("client=app&q=a+b", true), Request.fromString(Transport.url, true).getParams());
		assertNull(Transport.proxy);

		// Second pass: the uri "bo" takes the place of the empty request's path, the port is
		// written after the host, and "useproxy" makes the connector call setProxy with the proxy
		// host and port.
		config.setProperty("svc.protocol", "https");
		config.setProperty("svc.port", "8443");
		config.setProperty("svc.uri", "bo");
		config.setProperty("svc.method", "POST");
		config.setProperty("svc.useproxy", "yes");
		config.setProperty(AbstractConfig.HTTP_PROXY_HOST, "proxy.test");
		config.setProperty(AbstractConfig.HTTP_PROXY_PORT, "3128");
		new HttpConnector(config, "svc").process(new Request());
		assertEquals("POST", Transport.method);
		assertEquals("https://example.test:8443/bo?client=app", Transport.url);
		// The trailing "false" is the auth flag, since no proxy credentials were configured.
		assertEquals("proxy.test:3128:false", Transport.proxy);
	}

	@Test
	public void convertersReadTheirLayoutsAndRound() throws Exception {
		DateConverter dates = new DateConverter();
		SimpleDateFormat check = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		assertEquals("2014-03-05 10:20:30.123", check.format(dates.toDate("2014-03-05 10:20:30.123")));
		// A date with no time is read as midnight.
		assertEquals("2014-03-05 00:00:00.000", check.format(dates.toDate("2014-03-05")));
		// The dd/MM/yyyy layout is read too, and toString always writes the full layout,
		// milliseconds included.
		assertEquals("2014-03-05 10:20:30.000", dates.toString(dates.toDate("05/03/2014 10:20:30")));
		try {
			dates.toDate("5 marzo 2014");
			// Fails the test if toDate accepts a layout it doesn't know.
			assertTrue("no ParseException", false);
		} catch (ParseException e) {
			// expected
		}

		Deal deal = Response.fromXml("<response><content><deals><deal><total-amount>12.3456</total-amount>"
				+ "<final-price-coupon>19.999</final-price-coupon><margin-percent>n.d.</margin-percent></deal></deals></content></response>")
				.getContent().getDeals().get(0).getDeal().get(0);
		// 12.3456 is rounded to two decimals, giving 12.35; 19.999 gives 20.0, and the non-numeric
		// "n.d." gives 0.0.
		assertEquals(12.35, deal.getTotalAmount(), 0);
		assertEquals(20.0, deal.getFinalPriceCoupon(), 0);
		assertEquals(0.0, deal.getMarginPercent(), 0);
		DoubleConverter amounts = new DoubleConverter();
		// Zero is written as "0", while 0.5 is written ".50", with no leading zero, and 1234.5 as
		// "1234.50", with no grouping.
		assertEquals("0", amounts.format(0.0));
		assertEquals(".50", amounts.format(0.5));
		assertEquals("1234.50", amounts.format(1234.5));
	}

	@Test
	public void repliesAreParsedAndABadOneOpensTheErrorScreen() {
		OauthResponse oauth = OauthResponse.fromXml("<oauth-response><SSOE>SSOOA_3</SSOE><message>Password errata</message></oauth-response>");
		assertEquals("SSOOA_3", oauth.getSSOE());
		// An SSO error reply carries an SSOE code and no access token.
		assertNull(oauth.getAccessToken());
		// The unknown <extra/> element is ignored, not an error.
		User user = User.fromXml("<user><name>mario</name><status>ACTIVE</status><groups><group>merchant</group></groups><extra/></user>");
		assertEquals("mario", user.getName());
		assertEquals("merchant", user.getGroups().get(0));
		Response response = Response.fromXml("<response><message><code>2</code></message>"
				+ "<unchanged-coupons><coupon-ids>C1, C2</coupon-ids></unchanged-coupons></response>");
		assertEquals("2", response.getMessage().getCode());
		assertEquals("C1, C2", response.getUnchangedCoupons().getCouponIds());
		assertEquals("2014-03-05", new SimpleDateFormat("yyyy-MM-dd").format(Response.fromXml(
				"<response><content><expiration-date>2014-03-05</expiration-date></content></response>").getContent().getExpirationDate()));

		// A reply that isn't XML gives null and, as a side effect, starts AlertActivity, which is
		// checked on the application.
		assertNull(Response.fromXml("Service Unavailable"));
		assertEquals(AlertActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postTaskReportsTheReplyOrTheFailure() throws Exception {
		// Logs in first, so the back office accepts the saved token.
		login();
		// A one-element array, because the anonymous listener can only capture a final local but
		// must hand back the result.
		final Object[] result = new Object[1];
		TaskListener listener = new TaskListener() {
			public void onTaskCompleted(int name, Object response) { result[0] = response; }
			public void onTaskFailed(int name) { result[0] = "failed"; }
		};
		Request request = new Request();
		request.setParam("action", "get_profile");
		PostTask task = new PostTask(TaskListener.PROFILE);
		task.addListener(listener);
		task.execute(request.toString());
		await(() -> result[0] != null);
		assertEquals("Mario Rossi", ((Response) result[0]).getContent().getMerchantProfile().getName());

		// with the server gone the reply is empty: the task fails and the error screen opens
		server.stop(0);
		// Cleared so that the next await waits for the second task's answer.
		result[0] = null;
		task = new PostTask(TaskListener.PROFILE);
		task.addListener(listener);
		task.execute(request.toString());
		await(() -> result[0] != null);
		assertEquals("failed", result[0]);
		assertEquals(AlertActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
