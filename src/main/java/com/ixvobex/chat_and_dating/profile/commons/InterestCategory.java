/*
 * Carries display data for one interest category: a name, a drawable resource id, colour resource
 * ids for the item and its icon, and either a list of interest names or a detail text. The four
 * constructors each fill a different subset of fields. Any field a constructor skips stays null or
 * zero, so getInterestList, getDetailAbout or getIconBackColorId can return null or 0 depending on
 * which constructor built the object.
 */
package com.ixvobex.chat_and_dating.profile.commons;

import java.util.List;

public class InterestCategory {
	private String name;
	private String detail;
	
	private int drawableResourceId;
	private int itemBackColorId;
	private List <String> interestList;
	private int iconBackColorId;
	
	public int getIconBackColorId() {
		return iconBackColorId;
	}

	public InterestCategory() {
	}
	
	/**
	 * Sets only the item background colour, so iconBackColorId stays 0 and detail stays null.
	 */
	public InterestCategory(String name, int drawableResourceId, int backColorId, List <String> interestList){
		
		this.name = name;
		this.drawableResourceId = drawableResourceId;
		this.itemBackColorId = backColorId;
		this.interestList = interestList;
	}
	
	/**
	 * The icon colour comes before the item colour in this argument list, so swapping them swaps
	 * the colours on screen.
	 */
	public InterestCategory(String name, int drawableResourceId, int iconBackColorId, int itemBackColorId, List <String> interestList){
		
		this.name = name;
		this.drawableResourceId = drawableResourceId;
		this.itemBackColorId = itemBackColorId;
		this.iconBackColorId = iconBackColorId;
		this.interestList = interestList;
	}

	public InterestCategory(String name, int drawableResourceId, int iconBackColorId, int itemBackColorId, String detail) {
		
		this.name = name;
		this.drawableResourceId = drawableResourceId;
		this.itemBackColorId = itemBackColorId;
		this.iconBackColorId = iconBackColorId;
		this.detail = detail;
	}
	
	/**
	 * Leaves iconBackColorId at 0 and interestList null.
	 */
	public InterestCategory(String name, int drawableResourceId, int itemBgColorId, String detailAbout) {
		
		this.name = name;
		this.drawableResourceId = drawableResourceId;
		this.itemBackColorId = itemBgColorId;
		this.detail = detailAbout;
	}

	public int getDrawableResourceId() {
		return drawableResourceId;
	}
	
	public void setDrawableResourceId(int drawableResourceId) {
		this.drawableResourceId = drawableResourceId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDetailAbout() {
		return detail;
	}

	public List<String> getInterestList() {
		return interestList;
	}
	
	public int getItemBackColorId() {
		return itemBackColorId;
		
	}
	
	public void setItemBackColorId(int itemBackColorId) {
		this.itemBackColorId = itemBackColorId;
		
	}
	
	
}
