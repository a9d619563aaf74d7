/*
 * Contract for pluggable HTTP back ends chosen by class name in the settings; every step reports
 * failure as ConnectorException.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import it.seat.fe.mobile.glamoodroidmerchant.model.Request;

public interface IHttpConnectionFactory {
	public void setTimeout(int timeout) throws ConnectorException;
	
	public void setRetries(int retries) throws ConnectorException;
	
	public void setProxy(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword, boolean auth) throws ConnectorException;
	
	public void unsetProxy() throws ConnectorException;
	
	public void setCredentials(String username, String password) throws ConnectorException;
	
	public String connect() throws ConnectorException;
	
	/**
	 * Builds the request that connect executes, so it must be called first.
	 */
	public void createConnection(String methodType, Request request) throws ConnectorException;
}
