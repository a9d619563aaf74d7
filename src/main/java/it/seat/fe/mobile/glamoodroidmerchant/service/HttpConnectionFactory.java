/*
 * Apache HttpClient implementation of the connection factory: createConnection builds a request
 * for the chosen HTTP method and keeps it in a field, the setters adjust the shared client, and
 * connect executes the stored request and returns the response body. createConnection therefore
 * has to run before connect, and each instance holds one request at a time. The authorization
 * token is read from the same settings preferences that Config writes.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import it.seat.fe.mobile.glamoodroidmerchant.GlamooApplication;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpConnectionFactory implements IHttpConnectionFactory {

	private DefaultHttpClient client;

	/**
	 * Set by createConnection and used by connect; null until then.
	 */
	private HttpRequestBase method;

	public HttpConnectionFactory() {
		client = new DefaultHttpClient();
	}
	
	@Override
	public void setTimeout(int timeout) {
		// The same millisecond value limits both connection setup and the wait for data on the
		// socket.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);		
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
	}

	@Override
	public void setRetries(int retries) {				
	}
	
	@Override
	public void setProxy(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword, boolean auth) {		
		HttpHost proxy = new HttpHost(proxyHost, proxyPort);		
		// Routes every later request from this client through the given host and port.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);		
	}
	
	@Override
	public void unsetProxy() throws ConnectorException {
	}
	
	@Override
	public void setCredentials(String username, String password) {		
        Credentials creds = new UsernamePasswordCredentials(username, password);
        // The credentials apply to any host, port and realm.
        client.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY), creds);		
	}
	
	@Override
	public String connect() {
		String output = "";
		try {
			HttpResponse response = client.execute(method);			
            // A non-200 status is only logged; the body is still read and returned, so callers get
            // error responses as normal output.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 
                Log.e(getClass().getName(), "Method failed: " + response.getStatusLine().getStatusCode());
            }              
            output =  EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            Log.e(getClass().getName(), "Fatal transport error: " + e.getMessage());
            // On transport failure the request is aborted and the empty string is returned instead
            // of an exception.
            method.abort();
        } 
		return output;
	}

	@Override
	public void createConnection(String methodType, Request request) throws ConnectorException {
		// The entity parameter is removed from the request and, when non-empty, sent as the XML
		// body below.
		String entity = request.removeParam("entity");
		// Text used only in the error log; GET calls are logged without the method name.
		String call = (methodType.equals("GET") ? "" : "("	+ methodType + ") ") + request.toString(true); 
		try {
			if (methodType.equals("POST")) {
				method = new HttpPost();
				method.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");				
				method.setHeader("Authorization", Config.getInstance().getProperty("token"));	
			}
			else if (methodType.equals("PUT"))
				method = new HttpPut();
			else if (methodType.equals("DELETE"))
				method = new HttpDelete();
			else if (methodType.equals("HEAD"))
				method = new HttpHead();
			else if (methodType.equals("OPTIONS"))
				method = new HttpOptions();
			else
				method = new HttpGet();

			// setHeader replaces an earlier header of the same name, so this token and the
			// text/xml Content-Type below are the values sent, for POST as well.
			SharedPreferences settings = GlamooApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
			method.setHeader("Authorization", settings.getString("token", ""));	
			
			method.setHeader("Merchant-User-Agent", "AND");
			method.setHeader("Content-Type", "text/xml;charset=UTF-8");

			String url = request.toString(true);					
			method.setURI(new URI(url));			
			
			// Only the POST and PUT request classes extend HttpEntityEnclosingRequestBase; with
			// any other method a body makes the cast fail, which surfaces as a ConnectorException.
			if (Utils.isNotEmpty(entity)) {
				Log.d(this.getClass().getName(), entity);
				StringEntity se = new StringEntity(entity, "UTF-8");
				se.setContentType("application/xml");
				((HttpEntityEnclosingRequestBase) method).setEntity(se);
			}
		}catch (Exception e) {
			 // Any failure, such as a malformed URI, is logged with the call text and rethrown
			 // wrapped.
			 Log.e(this.getClass().getName(), "Exception on call: " + call);
			 throw new ConnectorException(e);
		}
	}
}
