package com.cylerex.json;

/**
 * A search filter, sent as one query string.
 */
public interface FcsFilter {

	public String getQueryString();

	public void setQueryString(String query);

}
