/*
 * Holds a J1939 SPN definition together with its latest reading: the source, the scaled value and
 * the raw hex, kept as JavaFX properties so a view can bind to them. setDecodeValue fills the
 * reading: getSpnValue reverses the byte order of a hex data field and cuts out the SPN's bits.
 * The result may then be sign-extended before resolution and offset scale it.
 */
package ua.lannolia.dao.scaner;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import ua.lannolia.function.SignedFunction;

public class J1939SpnSensor extends J1939Spn implements Cloneable {

	private StringProperty sourse = new SimpleStringProperty("");
	private DoubleProperty value = new SimpleDoubleProperty(0.0);
	private StringProperty hex = new SimpleStringProperty("0x");
	private String strPGN;
	private final SensorType type = SensorType.CAN;
	private String dataField;

	public J1939SpnSensor() {
	}

	public J1939SpnSensor(Integer pgn, Integer spn, String name, String unit, Double offset, Double resolution,
			String sourse) {
		super(pgn, spn, name, unit, offset, resolution);
		// Replaces the default property object, so only bindings made after construction see this
		// instance's source.
		this.sourse = new SimpleStringProperty(sourse);
	}

	/**
	 * Copies every field of the library SPN, while value and hex keep their defaults 0.0 and "0x"
	 * until setDecodeValue runs.
	 */
	public J1939SpnSensor(J1939Spn libspn, String sourse, String strPGN, String dataField) {
		super(libspn.getGlobalID(), libspn.getPgn(), libspn.getSpn(), libspn.getSpnOffset(), libspn.getSpnLength(),
				libspn.getName(), libspn.getUnit(), libspn.getOffset(), libspn.getResolution());
		this.sourse = new SimpleStringProperty(sourse);
		this.strPGN = strPGN;
		this.dataField = dataField;
	}

	public J1939SpnSensor(J1939Spn libspn, String sourse, Double value, String hex, String strPGN) {
		super(libspn.getGlobalID(), libspn.getPgn(), libspn.getSpn(), libspn.getSpnOffset(), libspn.getSpnLength(),
				libspn.getName(), libspn.getUnit(), libspn.getOffset(), libspn.getResolution());
		this.sourse = new SimpleStringProperty(sourse);
		this.value = new SimpleDoubleProperty(value);
		this.hex = new SimpleStringProperty(hex);
		this.strPGN = strPGN;
	}

	public SensorType getType() {
		return type;
	}

	public String getSourse() {
		return sourse.get();
	}

	public StringProperty sourseProperty() {
		return sourse;
	}

	public void setSourse(String sourse) {
		this.sourse.set(sourse);
	}

	public double getValue() {
		return value.get();
	}

	public DoubleProperty valueProperty() {
		return value;
	}

	public void setValue(double value) {
		this.value.set(value);
	}

	public String getHex() {
		return hex.get();
	}

	public StringProperty hexProperty() {
		return hex;
	}

	public void setHex(String hex) {
		this.hex.set(hex);
	}
	
	/**
	 * dataField needs an even number of hex digits, at most 16; otherwise the reversal or the
	 * parse throws, and an empty string also fails the parse.
	 */
	public void setDecodeValue(String dataField) {
		long temp = getSpnValue(dataField);
		// The hex text is taken before sign extension, so it shows the raw bits, for example "FF"
		// for an 8-bit field that decodes as -1.
		String tempHex = Long.toHexString(temp).toUpperCase();
		// A signed entry, such as one marked so in CANlog.csv, takes its top bit as the sign.
		if (getSignedType() == SignedFunction.signedLittleEnd.getId()) {
			// The arithmetic right shift copies the field's top bit upward: with length 8, raw
			// 0xFF becomes -1 and raw 0x7F stays 127.
			temp = temp << 64 - getSpnLength() >> 64 - getSpnLength();
		}
		double tempD = temp * getResolution() + getOffset();
		System.out.println("SPN: "+ getSpn() + " : " + temp+ " : "+tempD + ": 0x" + tempHex);
		value.set(tempD);
		hex.set("0x" + tempHex);
	}

	/**
	 * Example: "1234" is reversed to "3412"; with offset 4 and length 8, the shift left by 52 and
	 * the unsigned shift right by 56 leave bits 4 to 11, that is 0x41. This holds for lengths of
	 * at least 1 with offset plus length at most 64.
	 */
	private long getSpnValue(String dataField) {
		StringBuffer sb = reverseDataField(dataField);
		// Shift the SPN bits to the top of the word, then back down to isolate them
		long result = (Long.parseUnsignedLong(sb.toString(), 16) << 64 - getSpnLength() - getSpnOffset()
				>>> 64 - getSpnLength());
		return result;
	}

	// Reverses the byte order (pairs of hex digits) of the data field
	private static StringBuffer reverseDataField(String dataField) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < dataField.length(); i +=2) {
			result.append(dataField.substring(dataField.length()-i-2, dataField.length()-i));
		}
		return result;
	}

	@Override
	public String getIpsName() {
		return "spn" + getSpn();
	}

	/**
	 * Always 0 here, so setDecodeValue sign-extends only if SignedFunction.signedLittleEnd has
	 * that id.
	 */
	@Override
	public int getSignedType() {
		return 0;
	}

	/**
	 * getPgnMacID and getStrPGN, with their setters, read and write the same strPGN field.
	 */
	public String getPgnMacID() {
		return strPGN;
	}

	public void setPgnMacID(String pgnMacID) {
		this.strPGN = pgnMacID;
	}

	public String getDataField() {
		return dataField;
	}

	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public String getStrPGN() {
		return strPGN;
	}

	public void setStrPGN(String strPGN) {
		this.strPGN = strPGN;
	}	
}
