package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DateConverter;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * A coupon as read from the service XML. The id fields map to the element names id_coupon and
 * id_ricevuta.
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 5604906431110044704L;
	/**
	 * Kept as text and not parsed into a boolean.
	 */
	@Element(required=false)
	private String flagBurnable;
	@Element(name="id_coupon",required=false)
	private String idCoupon;
	@Element(name="id_ricevuta",required=false)
	private String idRicevuta;
	@Element(required=false)
	private String status;
	/**
	 * A primitive int, so an absent element leaves it at 0 and it can't be told apart from an
	 * explicit zero.
	 */
	@Element(required=false)
	private int minimumQuantity;
	@Element(required=false)
	private String title;
	/**
	 * The date goes through DateConverter, so its text format is whatever that converter accepts.
	 */
	@Element(name="statusDate",required=false)
	@Convert(DateConverter.class)
	private Date statusDate;
	
	
	/**
	 * @return the flagBurnable
	 */
	public String getFlagBurnable() {
		return flagBurnable;
	}
	/**
	 * @param flagBurnable the flagBurnable to set
	 */
	public void setFlagBurnable(String flagBurnable) {
		this.flagBurnable = flagBurnable;
	}
	/**
	 * @return the idCoupon
	 */
	public String getIdCoupon() {
		return idCoupon;
	}
	/**
	 * @param idCoupon the idCoupon to set
	 */
	public void setIdCoupon(String idCoupon) {
		this.idCoupon = idCoupon;
	}
	/**
	 * @return the idRicevuta
	 */
	public String getIdRicevuta() {
		return idRicevuta;
	}
	/**
	 * @param idRicevuta the idRicevuta to set
	 */
	public void setIdRicevuta(String idRicevuta) {
		this.idRicevuta = idRicevuta;
	}
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the minimumQuantity
	 */
	public int getMinimumQuantity() {
		return minimumQuantity;
	}
	/**
	 * @param minimumQuantity the minimumQuantity to set
	 */
	public void setMinimumQuantity(int minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the statusDate
	 */
	public Date getStatusDate() {
		return statusDate;
	}
	/**
	 * @param statusDate the statusDate to set
	 */
	public void setStatusDate(Date statusDate) {
		this.statusDate = statusDate;
	}
		
}
