/*
 * Pulls a token out of a raw service response by fixed character position. An empty response opens
 * the error screen instead and makes the method return null.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;

import java.io.Serializable;

public class Login implements Serializable {
	
	private static final long serialVersionUID = 8440949102958003391L;
	
	public static String getToken(String xmlResp) {
		String token = null;
		// A null response throws here, and a non-empty one must be at least 80 characters long or
		// `substring` throws.
		if(!xmlResp.isEmpty()){
			// the token sits at a fixed position in the response
			token = xmlResp.substring(16, 80);
		}else
			GlamooFunctions.startErrorActivity(null,null,"Errore nella risposta del servizio");
		return token;
	}
}
