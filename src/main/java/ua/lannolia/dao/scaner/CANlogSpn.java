/*
 * A J1939 parameter definition that also keeps a sign-decoding id, 0 until setSignedType is
 * called, in place of the base class's fixed 0.
 */
package ua.lannolia.dao.scaner;

public class CANlogSpn  extends J1939Spn{
	
	protected int signedType = 0;

	public CANlogSpn(Integer globalID, Integer pgn, Integer spn,Integer spnOffset, Integer spnLength, String name, String unit, Double offset,
			Double resolution) {
		super(globalID, pgn, spn, spnOffset, spnLength, name, unit, offset, resolution);
	}

	public int getSignedType() {
		return signedType;
	}

	public void setSignedType(int signedType) {
		this.signedType = signedType;
	}

	

}
