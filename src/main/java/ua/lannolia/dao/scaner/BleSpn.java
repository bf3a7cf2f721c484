/*
 * Describes one BLE parameter: its number, name, unit, and the offset and resolution used to scale
 * raw values, held in JavaFX properties that tables can bind to. It also holds the raw field's
 * position and length, a global id and a sign-decoding id. Subclasses reach the fields directly,
 * and BleSpnSensor can swap the property objects for those of a library entry.
 */
package ua.lannolia.dao.scaner;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class BleSpn {

	protected IntegerProperty spn;
	protected StringProperty name;
	protected StringProperty unit;
	protected DoubleProperty offset;
	protected DoubleProperty resolution;
	protected Integer spnOffset = 0;
	protected Integer spnLength = 0;
	
	protected Integer globalID;
	/**
	 * Stays 0 unless the last constructor or setSignedType sets it; BleFile fills it with a
	 * SignedFunction id.
	 */
	protected int signedType = 0;
	

	/**
	 * Gives empty or zero properties; globalID stays null and the raw field position and length
	 * stay 0.
	 */
	public BleSpn() {
		spn = new SimpleIntegerProperty(0);
		name = new SimpleStringProperty("");
		unit = new SimpleStringProperty("");
		offset = new SimpleDoubleProperty(0);
		resolution = new SimpleDoubleProperty(0);
	}

	/**
	 * Leaves globalID null, and spnOffset, spnLength and signedType at 0.
	 */
	public BleSpn(Integer spn, String name, String unit, Double offset, Double resolution) {
		this.spn = new SimpleIntegerProperty(spn);
		this.name = new SimpleStringProperty(name);
		this.unit = new SimpleStringProperty(unit);
		this.offset = new SimpleDoubleProperty(offset);
		this.resolution = new SimpleDoubleProperty(resolution);
	}

	/**
	 * Same as the full constructor below except that signedType stays 0.
	 */
	public BleSpn(Integer globalID, Integer spn,Integer spnOffset, Integer spnLength, String name, String unit, Double offset,
			Double resolution) {
		super();
		this.spn = new SimpleIntegerProperty(spn);
		this.name = new SimpleStringProperty(name);
		this.unit = new SimpleStringProperty(unit);
		this.offset = new SimpleDoubleProperty(offset);
		this.resolution = new SimpleDoubleProperty(resolution);
		this.spnOffset = spnOffset;
		this.spnLength = spnLength;
		this.globalID = globalID;
	}

	public BleSpn(Integer globalID, Integer spn,Integer spnOffset, Integer spnLength, String name, String unit, Double offset,
			Double resolution, int signedType) {
		super();
		this.spn = new SimpleIntegerProperty(spn);
		this.name = new SimpleStringProperty(name);
		this.unit = new SimpleStringProperty(unit);
		this.offset = new SimpleDoubleProperty(offset);
		this.resolution = new SimpleDoubleProperty(resolution);
		this.spnOffset = spnOffset;
		this.spnLength = spnLength;
		this.globalID = globalID;
		this.signedType=signedType;
	}
	
	public int getSignedType() {
		return signedType;
	}

	public void setSignedType(int signedType) {
		this.signedType = signedType;
	}

	public Integer getSpn() {
		return spn.get();
	}

	public IntegerProperty spnProperty() {
		return spn;
	}

	public void setSpn(int spn) {
		// Writes through the property object, so bound views and any sensor sharing it through
		// injectBleSpn see the change.
		this.spn.set(spn);
	}

	public String getName() {
		return name.get();
	}

	public StringProperty nameProperty() {
		return name;
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public String getUnit() {
		return unit.get();
	}

	public StringProperty unitProperty() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit.set(unit);
	}

	public double getOffset() {
		return offset.get();
	}

	public DoubleProperty offsetProperty() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset.set(offset);
	}

	public double getResolution() {
		return resolution.get();
	}

	public DoubleProperty resolutionProperty() {
		return resolution;
	}

	public void setResolution(double resolution) {
		this.resolution.set(resolution);
	}

	public Integer getSpnOffset() {
		return spnOffset;
	}

	/**
	 * A plain field, not a property: changes are not observed and do not reach sensors that copied
	 * it.
	 */
	public void setSpnOffset(int spnOffset) {
		this.spnOffset = spnOffset;
	}

	public Integer getSpnLength() {
		return spnLength;
	}

	public void setSpnLength(int spnLength) {
		this.spnLength = spnLength;
	}

	public Integer getGlobalID() {
		return globalID;
	}

	public void setGlobalID(Integer globalID) {
		this.globalID = globalID;
	}

	@Override
	public String toString() {
		// Used as the display text in lists.
		return  name.get();
	}

	
}
