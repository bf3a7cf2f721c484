/*
 * Holds one shared DeviceJson reference under the inject Singleton scope; it stays null until
 * setDeviceJson runs.
 */
package ua.lannolia.dao;

import javax.inject.Singleton;

@Singleton
public class SinglDeviceJson {
	DeviceJson deviceJson;

	public DeviceJson getDeviceJson() {
		return deviceJson;
	}

	public void setDeviceJson(DeviceJson deviceJson) {
		this.deviceJson = deviceJson;
	}
	
}
