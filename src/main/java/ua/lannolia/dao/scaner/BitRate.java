/*
 * Pairs a label shown to the user with the plain bits-per-second string used elsewhere; toString
 * returns the label, so lists display it.
 */
package ua.lannolia.dao.scaner;

public class BitRate {
	private String visableValue;
	private String trakerValue;
	
	public BitRate(String visableValue, String trakerValue) {
		super();
		this.visableValue = visableValue;
		this.trakerValue = trakerValue;
	}
	
	public String getVisableValue() {
		return visableValue;
	}
	public String getTrakerValue() {
		return trakerValue;
	}
	
	@Override
	public String toString() {
		return visableValue;
	}
}
