package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

/**
 * The properties element of a User; nothing reads its content.
 */
public class Properties implements Serializable {

	/**
	 * It declares no fields, so an instance keeps nothing of the element.
	 */
	private static final long serialVersionUID = -3209915216440218373L;
}
