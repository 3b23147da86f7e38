/*
 * Holds one interest with its category name and id and its own name and id, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the four fields in a fixed
 * order, and CREATOR rebuilds an Interest through the Parcel constructor, which reads them back in
 * that same order.
 */
package com.ixvobex.chat_and_dating.profile.commons;

import android.os.Parcel;
import android.os.Parcelable;

public class Interest implements Parcelable {
	
	private String interestCatagory;
	private int interestCatagoryId;
	private String interestName;
	private int interestId;
	
	public Interest(String interestCatagory,  int interestCatagoryId, String interestName, int interestId){
		this.interestCatagory = interestCatagory;
		this.interestCatagoryId = interestCatagoryId;
		this.interestName = interestName;
		this.interestId = interestId;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. If one order changes
	 * without the other, the strings and ints land in the wrong fields.
	 */
	public Interest(Parcel source){
		
		interestCatagory = source.readString();
		interestCatagoryId = source.readInt();
		interestName = source.readString();
		interestId = source.readInt();
		
	}
	
	
	
	public int getCatagoryId() {
		return interestCatagoryId;
	}
	
	public String getCatagoryName() {
		return interestCatagory;
	}
	
	
	public int getInterestId() {
		return interestId;
	}
	public String getInterestName() {
		return interestName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(interestCatagory);
		dest.writeInt(interestCatagoryId);
		dest.writeString(interestName);
		dest.writeInt(interestId);
		
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Interest createFromParcel(Parcel in) {
			return new Interest(in); 
		}

		public Interest[] newArray(int size) {
			return new Interest[size];
		}
	};
}
