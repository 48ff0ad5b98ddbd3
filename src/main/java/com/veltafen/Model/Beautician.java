/*
 * Holds one beautician row as the server sends it: identity, industry, score, service count, a
 * home address with coordinates, a distance with its text, and a result code. It is a plain data
 * holder with no logic of its own.
 */
package com.veltafen.Model;

/**
 * A beautician of the artist list (ProductApi.loadBeauticians): who, what industry, score,
 * services done, home address and distance. A row with id 0 and result 100 stands for "none".
 */
public class Beautician {

	private int beauticianId;
	private String realName;
	private int industryID;
	private int score;
	/**
	 * Boxed, so it can hold null, and it starts at 0, so a row that leaves it unset reads 0.
	 */
	private Integer serviceTimes = 0;
	private int GHStyleFlag;
	private int allStoreConsumeAverage;
	private String PYGHomeAddress1;
	private double PYGHomeLng;
	private double PYGHomeLat;
	/**
	 * distance is numeric and distance2Msg is separate text; neither is computed from the home
	 * coordinates here.
	 */
	private double distance;
	private String distance2Msg;
	private int result;

	public int getBeauticianId() {
		return beauticianId;
	}

	/**
	 * Only the id and the result have setters; every other field is read-only here.
	 */
	public void setBeauticianId(int beauticianId) {
		this.beauticianId = beauticianId;
	}

	public String getRealName() {
		return realName;
	}

	public int getIndustryID() {
		return industryID;
	}

	public int getScore() {
		return score;
	}

	public Integer getServiceTimes() {
		return serviceTimes;
	}

	public int getGHStyleFlag() {
		return GHStyleFlag;
	}

	public int getAllStoreConsumeAverage() {
		return allStoreConsumeAverage;
	}

	public String getPYGHomeAddress1() {
		return PYGHomeAddress1;
	}

	public double getPYGHomeLng() {
		return PYGHomeLng;
	}

	public double getPYGHomeLat() {
		return PYGHomeLat;
	}

	public double getDistance() {
		return distance;
	}

	public String getDistance2Msg() {
		return distance2Msg;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
