/*
 * A SensorJson with extra decoding fields: PGN, SPN offset, length and number, signed type,
 * averaging, and ids. The constructor sets only compositeSensorId, so the other added fields stay
 * null or zero until their Lombok setters are called.
 */
package ua.lannolia.dao.devjson;

import lombok.Data;

@Data
public class CompositeSensorJson extends SensorJson {
    private String sensorType;
    private int compositeSensorId;
    private String pgn;
    private int spnOffset;
    private int spnLength;
    private String average;
    private int signedType;
    private int spn;
    private int globalID;

    public CompositeSensorJson(String name, String ipsId, String pargroup, int compositeSensorId) {
        super(name, ipsId, pargroup);
        this.compositeSensorId = compositeSensorId;
    }

}
