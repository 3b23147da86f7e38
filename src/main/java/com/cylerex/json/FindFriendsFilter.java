/*
 * Holds the find-friends criteria and converts them to and from the comma-separated query string;
 * for well-formed input, getQueryString and setQueryString undo each other.
 */
package com.cylerex.json;

/**
 * Query string "gender,ageMin,ageMax,distance", e.g. "2,18,40,7500". The app sends gender 1 (M),
 * 2 (F) or 3 (any).
 */
public class FindFriendsFilter implements FcsFilter {
	private String gender;
	private int ageMin;
	private int ageMax;
	private long distance;

	/**
	 * Leaves gender null and the numbers at 0, so getQueryString gives "null,0,0,0".
	 */
	public FindFriendsFilter() {
	}

	public FindFriendsFilter(String gender, int ageMin, int ageMax, long distance) {
		this.gender = gender;
		this.ageMin = ageMin;
		this.ageMax = ageMax;
		this.distance = distance;
	}

	public String getGender() {
		return gender;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public int getAgeMax() {
		return ageMax;
	}

	public long getDistance() {
		return distance;
	}

	@Override
	public String getQueryString() {
		return getGender() + "," + getAgeMin() + "," + getAgeMax() + "," + getDistance();
	}

	@Override
	public void setQueryString(String query) {
		// Reads the first four parts. "1,20,30,500" sets gender "1", ages 20 to 30 and distance
		// 500. Fewer parts throw ArrayIndexOutOfBoundsException, and non-numbers throw
		// NumberFormatException after the earlier fields are already overwritten.
		String[] parts = query.split(",");
		gender = parts[0];
		ageMin = Integer.parseInt(parts[1]);
		ageMax = Integer.parseInt(parts[2]);
		distance = Long.parseLong(parts[3]);
	}

	@Override
	public String toString() {
		return getQueryString();
	}

}
