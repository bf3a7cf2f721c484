/*
 * Holds a fixed list of bit rates in an observable list that UI controls can bind to, ordered
 * fastest first, and maps a stored rate string back to its entry.
 */
package ua.lannolia.dao.scaner;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class BitRateLib {
	ObservableList<BitRate>bitRateList = FXCollections.observableArrayList();
	
	public BitRateLib() {
		bitRateList.add(new BitRate("500 kBit/s", "500000"));
		bitRateList.add(new BitRate("250 kBit/s", "250000"));
		bitRateList.add(new BitRate("125 kBit/s", "125000"));
		bitRateList.add(new BitRate("100 kBit/s", "100000"));
		bitRateList.add(new BitRate("95,238 kBit/s", "95238"));
		bitRateList.add(new BitRate("83,333 kBit/s", "83333"));
		bitRateList.add(new BitRate("50 kBit/s", "50000"));
		bitRateList.add(new BitRate("47,619 kBit/s", "47619"));
		bitRateList.add(new BitRate("33,333 kBit/s", "33333"));
		bitRateList.add(new BitRate("20 kBit/s", "20000"));
		bitRateList.add(new BitRate("10 kBit/s", "10000"));
	}
	
	/**
	 * Matches on the exact digit string, e.g. "125000" returns the 125 kBit/s entry; an unmatched
	 * or null input makes equals fail for every entry, so the first entry, 500 kBit/s, is
	 * returned.
	 */
	public BitRate getBitRate(String trakerValue) {
		for(BitRate bitRate:bitRateList) {
			if(bitRate.getTrakerValue().equals(trakerValue)) return bitRate;
		}
		return bitRateList.get(0);
	}
	
	public ObservableList<BitRate> getBitRateList() {
		return bitRateList;
	}
}
