/*
 * Maps each sensor kind to a numeric type code and a display name. getEnum and getEnumByName
 * search the constants in declaration order and never return null, because anything unmatched
 * becomes INTERNAL.
 */
package ua.lannolia.dao.scaner;

/**
 * Sensor kinds, each with the numeric type code that setiocfg and IOInfo lines carry and the name
 * shown in the sensors table.
 */
public enum SensorType {
	INTERNAL("0", "Internal"),
	BLE("1", "BLE"),
	CAN("2", "CAN"),
	CanLog("3", "CAN log");

	private String code;
	private String name;

	SensorType(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * An unknown code falls back to INTERNAL.
	 */
	public static SensorType getEnum(String code) {
		for (SensorType type : values()) {
			// equals is called on the constant's code, so a null argument matches nothing and
			// getEnum(null) returns INTERNAL.
			if (type.code.equals(code)) {
				return type;
			}
		}
		return INTERNAL;
	}

	/**
	 * An unknown name falls back to INTERNAL.
	 */
	public static SensorType getEnumByName(String name) {
		for (SensorType type : values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		return INTERNAL;
	}

	@Override
	public String toString() {
		// Returning the display name means getEnumByName(type.toString()) finds the same constant,
		// which SensorTypeTest relies on.
		return name;
	}
}
