/*
 * Extends a Sensor with PGN, SPN, SPN offset and length, signed type, global id and averaging
 * fields, held as JavaFX properties so views can bind to them. The type itself lives in the base
 * class, because getSensorType, getSensorTypeCode and setSensorType all delegate to it.
 * sendComandToDevice builds one setiocfg command from these fields and queues it. It uses the base
 * class's ips-id-change flag so the same command is not queued twice.
 */
package ua.lannolia.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import ua.lannolia.model.comands.SetIoCfgComand;
import ua.lannolia.model.comands.TrakerComand;

public class CompositeSensor extends Sensor{
    private StringProperty sensorType = new SimpleStringProperty();
    private IntegerProperty compositeSensorId=new SimpleIntegerProperty();
    private StringProperty pgn=new SimpleStringProperty();
    private IntegerProperty spnOffset=new SimpleIntegerProperty();
    private IntegerProperty spnLength=new SimpleIntegerProperty();
    private StringProperty average=new SimpleStringProperty();
    private IntegerProperty signedType=new SimpleIntegerProperty();
    private IntegerProperty spn=new SimpleIntegerProperty();
    private IntegerProperty globalID=new SimpleIntegerProperty();

    /**
     * Every composite sensor gets an editable ips id. The other fields keep their property
     * defaults until a setter runs, as loadSavedFile does: 0 for integers and null for strings.
     */
    public CompositeSensor(String name, String teltonikaId, String ipsId, int compositeSensorId) {
        super(name, teltonikaId, ipsId);
        getIpsId().setEditable(true);
        this.compositeSensorId.set(compositeSensorId);
    }

    public String getSensorType() {
        return getType();
    }
    public String getSensorTypeCode() {
        return getTypeCode();
    }

    public void setSensorType(String sensorType) {
        setType(sensorType);
    }

    public int getCompositeSensorId() {
        return compositeSensorId.get();
    }

    public IntegerProperty compositeSensorIdProperty() {
        return compositeSensorId;
    }

    public void setCompositeSensorId(int compositeSensorId) {
        this.compositeSensorId.set(compositeSensorId);
    }

    public String getPgn() {
        return pgn.get();
    }

    public StringProperty pgnProperty() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn.set(pgn);
    }

    public int getSpnOffset() {
        return spnOffset.get();
    }

    public IntegerProperty spnOffsetProperty() {
        return spnOffset;
    }

    public void setSpnOffset(int spnOffset) {
        this.spnOffset.set(spnOffset);
    }

    public int getSpnLength() {
        return spnLength.get();
    }

    public IntegerProperty spnLengthProperty() {
        return spnLength;
    }

    public void setSpnLength(int spnLength) {
        this.spnLength.set(spnLength);
    }

    public String getAverage() {
        return average.get();
    }

    public StringProperty averageProperty() {
        return average;
    }

    public void setAverage(String average) {
        this.average.set(average);
    }

    public int getSignedType() {
        return signedType.get();
    }

    public IntegerProperty signedTypeProperty() {
        return signedType;
    }

    public void setSignedType(int signedType) {
        this.signedType.set(signedType);
    }

    public int getSpn() {
        return spn.get();
    }

    public IntegerProperty spnProperty() {
        return spn;
    }

    public void setSpn(int spn) {
        this.spn.set(spn);
    }

    public int getGlobalID() {
        return globalID.get();
    }

    public IntegerProperty globalIDProperty() {
        return globalID;
    }

    public void setGlobalID(int globalID) {
        this.globalID.set(globalID);
    }

    @Override
    public void getComandList(List<String> comands, Map<String, String> respons) {
        super.getComandList(comands,respons);
        if (!isIpsIdChange()){
        }
    }

    /**
     * A command is added to the tail of the queue only while isIpsIdChange is false. The flag is
     * then set true, so later calls do nothing until something clears it again.
     */
    public void sendComandToDevice(ConcurrentLinkedDeque<TrakerComand> trakerComandsQueue, String password) {
        if (!isIpsIdChange()){
            // Ten values fill the format in order: password, type code, composite id, PGN, SPN
            // offset, SPN length, the literal "120", signed type, ips name and global id. For
            // example, password "pw", code "T1", id 2, PGN "65262", offset 0, length 8, signed 0,
            // name "io1" and global 5 give "TPASS: pw; setiocfg T1 2 65262 0 8 120 0 io1 5;". A
            // null PGN is printed as "null".
            trakerComandsQueue.addLast(
                    new SetIoCfgComand(String.format("TPASS: %s; setiocfg %s %s %s %s %s %s %s %s %s;",
                            password,getSensorTypeCode(),getCompositeSensorId(),getPgn(),getSpnOffset(),getSpnLength(),
                            "120",getSignedType(),getIpsId().getName(),getGlobalID())));
            setIpsIdChange(true);
        }
    }
}
