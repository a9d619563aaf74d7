/*
 * Groups deals read from XML: the inline list collects repeated `deal` elements directly under the
 * parent, and `flagParent` is read as a Boolean. Either field is null when its elements are
 * absent.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Deals implements Serializable {

	private static final long serialVersionUID = 797246267815487298L;
	@ElementList(inline = true,required=false)
	private List<Deal> deal;
	@Element(name="flagParent",required=false)
	private Boolean flagParent;
	
	public Boolean getFlagParent() {
		return flagParent;
	}
	public void setFlagParent(Boolean flagParent) {
		this.flagParent = flagParent;
	}
	public List<Deal> getDeal() {
		return deal;
	}
	public void setDeal(List<Deal> deal) {
		this.deal = deal;
	}

}
