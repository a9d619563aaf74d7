/*
 * Base for connectors that turn a Request into a response string, using the shared settings and a
 * service key that prefixes the per-service settings.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import it.seat.fe.mobile.glamoodroidmerchant.model.Request;

public abstract class AbstractConnector {

	protected AbstractConfig config;

	protected String service;

	protected AbstractConnector(AbstractConfig config, String service) {
		this.config = config;
		this.service = service;
	}

	public abstract String process(Request request) throws ConnectorException;

}
