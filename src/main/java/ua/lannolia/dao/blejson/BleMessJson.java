/*
 * Holds one BLE message record; BleMessListJson reads and writes these fields by name through
 * Gson, so renaming a field changes the JSON keys.
 */
package ua.lannolia.dao.blejson;

import lombok.Data;

@Data
public class BleMessJson {
	 private String mac;
	 private String devName;
	 private int rssi;
	 private String dataFiled;
	 private String companyId;
	 
	public BleMessJson(String mac, String devName, int rssi, String dataFiled, String companyId) {
		super();
		this.mac = mac;
		this.devName = devName;
		this.rssi = rssi;
		this.dataFiled = dataFiled;
		this.companyId = companyId;
	}
}
