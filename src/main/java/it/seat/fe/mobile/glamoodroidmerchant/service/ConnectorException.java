/*
 * Checked exception that wraps the underlying cause of a failed connection setup or request.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

public class ConnectorException extends Exception {

	private static final long serialVersionUID = -6218525228126246396L;

	public ConnectorException(Throwable e) {
		super(e);
	}

}
