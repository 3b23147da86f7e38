/*
 * Plain data holder for one purchasable point package, with an id, a description, an amount and a
 * price, each set and read through its own accessor with no validation.
 */
package com.ixvobex.chat_and_dating.common;

public class BuyPoint {
	private String pointId;
	private String pointDescription;
	private int amount;
	/**
	 * Held as a double, so a price is a binary floating point value, not an exact decimal.
	 */
	private double pointPrice;
	
	
	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public String getPointDescription() {
		return pointDescription;
	}
	public void setPointDescription(String pointDescription) {
		this.pointDescription = pointDescription;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public double getPointPrice() {
		return pointPrice;
	}
	public void setPointPrice(double pointPrice) {
		this.pointPrice = pointPrice;
	}
	

}
