/*
 * Sensor for a CAN log parameter that keeps its library entry's sign id, reports the CanLog type,
 * and trims data longer than 16 hex characters before J1939SpnSensor decodes it.
 */
package ua.lannolia.dao.scaner;

public class CANlogSpnSensor  extends J1939SpnSensor {
	
private final SensorType type=SensorType.CanLog;
	private final int signedType;
	public CANlogSpnSensor(CANlogSpn libspn, String sourse, String strPGN, String dataField) {
		super(libspn, sourse, strPGN, dataField);
		// Read once here; later changes to the library entry's sign id are not seen.
		signedType = libspn.getSignedType();
	}
	
	public CANlogSpnSensor(CANlogSpn libspn, String sourse, Double value, String hex, String strPGN) {
		super(libspn, sourse, value, hex, strPGN);
		signedType = libspn.getSignedType();
	}
	
	
	// Only the first 16 hex characters (8 data bytes) are decoded
	@Override
	public void setDecodeValue(String dataField) {
		if(dataField.length()>16) {
			// A 20-character field keeps characters 0 to 15; shorter fields pass unchanged.
			super.setDecodeValue(dataField.substring(0, 16));
		}else {
			super.setDecodeValue(dataField);
		}
	}

	@Override
	public SensorType getType() {
		return type;
	}

	@Override
	public int getSignedType() {
		return signedType;
	}

}
