/*
 * Performs a request for one configured service: it merges the service's stored parameters into
 * the request, turns the action into a full URL, creates the connection factory class named in the
 * settings, configures it and returns the trimmed response body. The calls on the factory follow a
 * fixed order: createConnection, timeout and retries, proxy, then connect.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import it.seat.fe.mobile.glamoodroidmerchant.model.Parameters;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;

public class HttpConnector extends AbstractConnector {
	public HttpConnector(AbstractConfig config, String service) {
		super(config, service);
	}
	
	@Override
	public String process(Request request) throws ConnectorException {		
		String action = request.getAction();
		
		// Merge additional parameters
		Parameters params = request.getParams();
		params.merge(config.getParamsProperty(service));
		
		// Build URL 
		String url = config.getUrlProperty(this.service);
		if (Utils.isNotEmpty(action)) 
			url = url + "/" + action;
		request.setAction(url);
		
		try {
			// Init connection factory
			IHttpConnectionFactory htcf = (IHttpConnectionFactory) Class.forName(config.getProperty(AbstractConfig.HTTP_CONNECTION_FACTORY)).newInstance();
			
			// The method defaults to GET when the service has none stored.
			htcf.createConnection(config.getProperty(service + AbstractConfig.HTTP_CONNECTION_METHOD, "GET"), request);
			htcf.setTimeout(config.getIntProperty(AbstractConfig.HTTP_CONNECTION_TIMEOUT));
			htcf.setRetries(config.getIntProperty(AbstractConfig.HTTP_CONNECTION_RETRIES));
			
			// Set-up proxy
			String useProxy = config.getProperty(service + AbstractConfig.HTTP_CONNECTION_USEPROXY);
			// Any non-empty value other than false or no turns the proxy on, so yes, true or 1 all
			// enable it.
			if (Utils.isNotEmpty(useProxy) && !useProxy.equals("false") && !useProxy.equals("no")) {		
				String proxyHost = config.getProperty(AbstractConfig.HTTP_PROXY_HOST);
				int proxyPort = config.getIntProperty(AbstractConfig.HTTP_PROXY_PORT);
				String proxyUsername = config.getProperty(AbstractConfig.HTTP_PROXY_USERNAME);
				String proxyPassword = config.getProperty(AbstractConfig.HTTP_PROXY_PASSWORD);				

				htcf.setProxy(proxyHost, proxyPort, proxyUsername, proxyPassword, Utils.isNotEmpty(proxyUsername) && Utils.isNotEmpty(proxyPassword));
			} else {			
				htcf.unsetProxy();
			}
			
			String output = htcf.connect();			
			return (output != null ? output.trim() : output);
			
		} catch (Exception e) {			
			 // Every failure, including a ConnectorException already thrown by the factory, is
			 // wrapped in a new ConnectorException.
			 throw new ConnectorException(e);
		}
	}
}
