/*
 * Pairs an action with a Parameters set to model a request URL of the form action?params. toString
 * joins the two parts and adds the question mark only when there are parameters. fromString splits
 * a URL at the question mark back into both parts.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

public class Request implements Serializable
{
    private static final long serialVersionUID = -9166633162543457212L;
    private static String SEPARATOR = "&";

	private String action;
	private Parameters params;

    public Request() {
        this("");
    }

    public Request(String action) {
        this.action = action;

        this.params = new Parameters();
    }

    /**
     * Entries are copied into the request's own Parameters, whereas setParams keeps the given
     * object itself.
     */
    public Request(String action, Parameters params) {
        this(action);

        this.params.merge(params);
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Parameters getParams() {
        return this.params;
    }

    public String getParam(String name) {
        return this.params.get(name);
    }

    public String getParam(String name, String default_) {
        return this.params.get(name, default_);
    }

    /**
     * Stores the reference, so later changes made through either holder are seen by both.
     */
    public void setParams(Parameters params) {
        this.params = params;
    }

    public void setParam(String name, String value) {
        this.params.set(name, value);
    }

    public String removeParam(String name) {
        return this.params.remove(name);
    }

    public boolean hasParam(String name) {
    	return this.params.has(name);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Request) {
        	Request otherReq = (Request) other;

        	return this.action.equals(otherReq.action) && this.params.equals(otherReq.params);
        }

        return false;
    }

    @Override
    public String toString() {
        return this.toString(false);
    }

    public String toString(boolean encode) {
        return toString(encode, Request.SEPARATOR);
    }

    /**
     * For example, action "login" with {name=pippo} gives "login?name=pippo", and with no
     * parameters just "login".
     */
    public String toString(boolean encode, String separator) {
        return this.action + (this.params.isEmpty() ? "" : "?") + this.params.toString(encode, separator);
    }

    public static Request fromString(String url) {
        return Request.fromString(url, false);
    }

    public static Request fromString(String url, boolean encode) {
        return Request.fromString(url, encode, Request.SEPARATOR);
    }

    /**
     * The encode flag is passed to Parameters.fromString as its decode flag. Only the text between
     * the first and second "?" becomes parameters. With no "?", the request keeps the empty
     * Parameters from its constructor.
     */
    public static Request fromString(String url, boolean encode, String separator) {
    	Request request = new Request();

    	String[] tokens = url.split("\\?");

        request.setAction(tokens[0]);
        // un URL senza "?" non ha parametri
        if (tokens.length > 1) {
            request.setParams(Parameters.fromString(tokens[1], encode, separator));
        }

        return request;
    }

}
