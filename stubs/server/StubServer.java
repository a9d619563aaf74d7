package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the two servers the app talks to, which can't be had here: the sign-in (SSO)
 * service (oauth/oauth_auto and loadUserByAccessToken) and the merchant back-office (the actions
 * the app posts to /bo/merchant). Its users, profile, deals and coupons come from data.xml beside
 * it; logins, burns and profile changes live in memory for the server's run.
 *
 * Start: java stubs/server/StubServer.java [port] from the project's root.
 */
public class StubServer {

	public static final String DATA = "stubs/server/data.xml";
	public static final String BACK_OFFICE = "/bo/merchant";

	private final Document data;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> profile = new LinkedHashMap<>();
	private int transactions;

	private StubServer() throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA));
		NodeList fields = data.getElementsByTagName("profile").item(0).getChildNodes();
		for (int i = 0; i < fields.getLength(); i++)
			if (fields.item(i) instanceof Element)
				profile.put(fields.item(i).getNodeName(), fields.item(i).getTextContent());
	}

	/** Starts both services on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws Exception {
		StubServer stub = new StubServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				stub.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub SSO and back-office on http://127.0.0.1:" + server.getAddress().getPort()
				+ " (back-office path " + BACK_OFFICE + ")");
	}

	private void handle(HttpExchange exchange) throws Exception {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.endsWith("/oauth/oauth_auto"))
			answer = login(query.get("auth_username"), query.get("auth_password"));
		else if (path.endsWith("/loadUserByAccessToken"))
			answer = loadUser(query.get("accessToken"));
		else if (path.startsWith(BACK_OFFICE)) {
			String token = exchange.getRequestHeaders().getFirst("Authorization");
			token = token == null ? null : URLDecoder.decode(token, "UTF-8");
			answer = tokens.containsKey(token) ? backOffice(query, body)
					: response("KO_BO_TOKEN", "Sessione scaduta", "");
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	// ---- SSO ----

	private synchronized String login(String username, String password) {
		for (Element user : elements(data.getDocumentElement(), "user")) {
			if (user.getAttribute("name").equals(username)) {
				if (!user.getAttribute("password").equals(password))
					return "<oauth-response><SSOE>SSOOA_3</SSOE><message>Password errata</message></oauth-response>";
				String token = UUID.randomUUID().toString();
				tokens.put(token, username);
				return "<oauth-response><access-token>" + token + "</access-token><auth-result>OK</auth-result></oauth-response>";
			}
		}
		return "<oauth-response><SSOE>SSOOA_1</SSOE><message>Utente sconosciuto</message></oauth-response>";
	}

	private synchronized String loadUser(String token) {
		if (!tokens.containsKey(token))
			return "<oauth-response><SSOE>SSOOA_5</SSOE><message>Token non valido</message></oauth-response>";
		return "<user><name>" + esc(tokens.get(token)) + "</name><status>ACTIVE</status></user>";
	}

	// ---- back-office ----

	private synchronized String backOffice(Map<String, String> query, byte[] body) throws Exception {
		String action = query.getOrDefault("action", "");
		switch (action) {
		case "get_profile":
			return response("OK", "Profilo", "<merchant-profile>" + fields(profile) + "</merchant-profile>");
		case "upd_profile":
			Element sent = (Element) parse(body).getElementsByTagName("merchantProfile").item(0);
			for (String name : new String[] { "email", "mobile", "phone", "holderBankingCredentials" })
				profile.put(name.replaceAll("([A-Z])", "-$1").toLowerCase(), text(sent, name));
			return response("OK", "Profilo aggiornato", "");
		case "get_deals":
			StringBuilder deals = new StringBuilder();
			for (Element group : elements(data.getDocumentElement(), "deals"))
				deals.append(xml(group));
			return response("OK", "Offerte", deals.toString());
		case "get_coupon":
			return getCoupon(query.get("couponId"));
		case "burn_coupons":
			return burnCoupons(parse(body));
		default:
			return response("KO_BO_CALL", "Azione sconosciuta: " + action, "");
		}
	}

	private String getCoupon(String id) {
		Element coupon = coupon(id);
		if (coupon == null)
			return response("-2", "Coupon inesistente", "");
		Element deal = (Element) coupon.getParentNode();
		String content = "<coupon>" + couponFields(coupon) + "<status>" + coupon.getAttribute("status")
				+ "</status><title>" + esc(deal.getAttribute("title")) + "</title></coupon>";
		if (!"AVAILABLE".equals(coupon.getAttribute("status")))
			return response("KO_BO_STATE_" + coupon.getAttribute("status"),
					"Coupon non bruciabile: stato " + coupon.getAttribute("status"), content);
		if (expired(coupon))
			return response("KO_BO_EXPIRED", "Coupon scaduto il " + coupon.getAttribute("expiry"), content);
		if (!"true".equals(deal.getAttribute("burnableByApp")))
			return response("KO_BO_AO", "Offerta non bruciabile da app", "");
		StringBuilder related = new StringBuilder();
		for (Element other : elements(deal, "coupon"))
			if (other != coupon && burnable(other))
				related.append("<related-coupons><flag-bournable>true</flag-bournable>").append(couponFields(other))
						.append("</related-coupons>");
		return response("OK_BO_BURN", "Coupon bruciabile", content + "<transaction-id>T" + (++transactions)
				+ "</transaction-id><deal-ids><deal-id-seat>" + deal.getAttribute("dealIdSeat")
				+ "</deal-id-seat><deal-id-glamoo>" + deal.getAttribute("dealIdGlamoo")
				+ "</deal-id-glamoo></deal-ids>" + related);
	}

	private String burnCoupons(Document request) {
		List<String> unchanged = new ArrayList<>();
		for (Element pair : elements(request.getDocumentElement(), "coupon")) {
			String id = text(pair, "id_coupon");
			Element coupon = coupon(id);
			if (coupon != null && burnable(coupon) && coupon.getAttribute("receipt").equals(text(pair, "id_ricevuta")))
				coupon.setAttribute("status", "BURNED");
			else
				unchanged.add(id);
		}
		if (unchanged.isEmpty())
			return response("0", "Bruciatura completata", "");
		return "<response><message><code>2</code><description>Bruciatura parziale</description></message>"
				+ "<unchanged-coupons><coupon-ids>" + esc(String.join(", ", unchanged))
				+ "</coupon-ids></unchanged-coupons></response>";
	}

	private Element coupon(String id) {
		for (Element coupon : elements(data.getDocumentElement(), "coupon"))
			if (coupon.getAttribute("id").equals(id))
				return coupon;
		return null;
	}

	private boolean burnable(Element coupon) {
		return "AVAILABLE".equals(coupon.getAttribute("status")) && !expired(coupon)
				&& "true".equals(((Element) coupon.getParentNode()).getAttribute("burnableByApp"));
	}

	private boolean expired(Element coupon) {
		return LocalDate.parse(coupon.getAttribute("expiry")).isBefore(LocalDate.now());
	}

	private String couponFields(Element coupon) {
		return "<id_coupon>" + esc(coupon.getAttribute("id")) + "</id_coupon><id_ricevuta>"
				+ esc(coupon.getAttribute("receipt")) + "</id_ricevuta><minimum-quantity>"
				+ ((Element) coupon.getParentNode()).getAttribute("minimumQuantity") + "</minimum-quantity>";
	}

	// ---- XML ----

	private static String response(String code, String description, String content) {
		return "<response><message><code>" + code + "</code><description>" + esc(description)
				+ "</description></message><content>" + content + "</content></response>";
	}

	private static String fields(Map<String, String> values) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet())
			out.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
		return out.toString();
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> out = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++)
			out.add((Element) nodes.item(i));
		return out;
	}

	private static String text(Element parent, String name) {
		Node node = parent.getElementsByTagName(name).item(0);
		return node == null ? "" : node.getTextContent();
	}

	private static Document parse(byte[] body) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
	}

	private static String xml(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
