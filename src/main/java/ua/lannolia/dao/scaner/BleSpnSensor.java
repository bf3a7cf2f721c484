/*
 * Extends a BLE parameter definition with what was seen from one device: address, raw data, device
 * name, signal strength and company id. A sensor gets its definition either by copying a library
 * BleSpn in the constructor, which builds fresh properties, or through injectBleSpn, which shares
 * the library entry's property objects.
 */
package ua.lannolia.dao.scaner;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class BleSpnSensor  extends BleSpn implements Cloneable{	
	
	protected StringProperty macAddr;
	protected StringProperty dataFiled;
	protected StringProperty devName;
	protected IntegerProperty rssi;
	protected StringProperty companyID;
	/**
	 * Fixed at BLE for every instance.
	 */
	private final SensorType type=SensorType.BLE;
	
	/**
	 * Runs the BleSpn no-arg constructor for the definition fields; the five device properties
	 * stay null.
	 */
	public BleSpnSensor() {
	}

	/**
	 * Definition fields keep the BleSpn defaults until injectBleSpn or the setters change them.
	 */
	public BleSpnSensor(String macAddr, String dataFiled, String devName, Integer rssi, String companyID) {
		super();
		this.macAddr = new SimpleStringProperty(macAddr);
		this.dataFiled = new SimpleStringProperty(dataFiled);
		this.devName = new SimpleStringProperty(devName);
		this.rssi = new SimpleIntegerProperty(rssi);
		this.companyID = new SimpleStringProperty(companyID);
	}
	
	/**
	 * Argument order differs from the other constructor: devName comes before dataFiled here.
	 * Definition values are copied into new properties, so later edits to libspn do not reach this
	 * sensor.
	 */
	public BleSpnSensor(BleSpn libspn, String macAddr, String devName, String dataFiled, Integer rssi, String companyID) {
		super(libspn.getGlobalID(), libspn.getSpn(), libspn.getSpnOffset(), libspn.getSpnLength(), libspn.getName(), libspn.getUnit(), libspn.getOffset(), libspn.getResolution(),libspn.getSignedType());
		this.macAddr = new SimpleStringProperty(macAddr);
		this.devName = new SimpleStringProperty(devName);
		this.dataFiled = new SimpleStringProperty(dataFiled);
		this.rssi = new SimpleIntegerProperty(rssi);
		this.companyID = new SimpleStringProperty(companyID);
	}

	// Shares the library entry's properties instead of copying them
	public void injectBleSpn(BleSpn libspn) {
		// After this, setName or setUnit on either object changes both.
		spn = libspn.spnProperty();
		name = libspn.nameProperty();
		unit=libspn.unitProperty();
		offset = libspn.offsetProperty();
		resolution = libspn.resolutionProperty();
		// These are copied by value, so later edits to the library entry's position, length, id or
		// sign type are not seen.
		spnOffset = libspn.getSpnOffset();
		spnLength = libspn.getSpnLength();
		globalID = libspn.getGlobalID();
		signedType = libspn.getSignedType();
	}
	
	public String getCompanyID() {
		return companyID.get();
	}

	public StringProperty companyIDProperty() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID.set(companyID);
	}

	public String getMacAddr() {
		return macAddr.get();
	}

	public StringProperty macAddrProperty() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr.set(macAddr);
	}

	public String getDataFiled() {
		return dataFiled.get();
	}
	
	public StringProperty dataFiledProperty() {
		return dataFiled;
	}

	public void setDataFiled(String dataFiled) {
		this.dataFiled.set(dataFiled);
	}

	public String getDevName() {
		return devName.get();
	}

	public StringProperty devNameProperty() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName.set(devName);
	}

	public int getRssi() {
		return rssi.get();
	}

	public IntegerProperty rssiProperty() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi.set(rssi);
	}

	/**
	 * Another name for macAddr; reads and writes the same property.
	 */
	public String getPgnMacID() {
		return macAddr.get();
	}

	public void setPgnMacID(String pgnMacID) {
		this.macAddr.set(pgnMacID);
	}

	public SensorType getType() {
		return type;
	}
	
	public String getIpsName() {
		// For spn 7 this gives "ble7".
		return "ble"+this.getSpn();
	}
	 
	@Override
	public int getSignedType() {
		return signedType;
	}
	
}
