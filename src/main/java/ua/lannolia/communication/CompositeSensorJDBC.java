/*
 * Holds one IO configuration entry built from an IOInfo reply. Its change flag tells
 * DeviceJDBC.comit which entries to send back through setiocfgCmd. Every setter except setChange
 * stores a value and raises the flag only when the value differs from the current one. The IOSave
 * handler in DeviceJDBC clears the flag. ioId has no setter because DeviceJDBC stores each entry
 * under that key.
 */
package ua.lannolia.communication;

import java.util.Objects;

public class CompositeSensorJDBC {
    /**
     * These fields are package-private, so writing them directly skips the change detection in the
     * setters.
     */
    int type;
    int ioId;
    String pgnmac;
    int offset;
    int length;
    int time;
    String ipsName;
    int globalID;

    public CompositeSensorJDBC(int type, int ioId, String pgnmac, int offset, int length, int time, String ipsName, int globalID) {
        this.type = type;
        this.ioId = ioId;
        this.pgnmac = pgnmac;
        this.offset = offset;
        this.length = length;
        this.time = time;
        this.ipsName = ipsName;
        this.globalID = globalID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // equals and hashCode leave out the change flag, so entries with the same eight values are
        // equal whatever their pending state.
        if (!(o instanceof CompositeSensorJDBC)) return false;
        CompositeSensorJDBC that = (CompositeSensorJDBC) o;
        return type == that.type &&
                ioId == that.ioId &&
                offset == that.offset &&
                length == that.length &&
                time == that.time &&
                globalID == that.globalID &&
                Objects.equals(pgnmac, that.pgnmac) &&
                Objects.equals(ipsName, that.ipsName) ;
    }


    /** Флаг изменен (на тот или иной динамически подсталяемый параметр)
     */
    private boolean change = false;
    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        if(type != this.type){
            setChange(true);
            this.type = type;
        }

    }

    public int getIoId() {
        return ioId;
    }

    public String getPgnmac() {
        return pgnmac;
    }

    public void setPgnmac(String pgnmac) {
        // A null argument throws NullPointerException, and an equal string leaves the flag as it
        // was.
        if(!pgnmac.equals(this.pgnmac)){
            setChange(true);
            this.pgnmac = pgnmac;
        }

    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // With offset 4, setOffset(4) changes nothing, while setOffset(8) stores 8 and sets the
        // flag.
        if(offset != this.offset){
            setChange(true);
            this.offset = offset;
        }
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        if(length != this.length){
            setChange(true);
            this.length = length;
        }
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        if(time != this.time){
            setChange(true);
            this.time = time;
        }
    }

    public String getIpsName() {
        return ipsName;
    }

    public void setIpsName(String ipsName) {
        if (!ipsName.equals(this.ipsName)){
            setChange(true);
            this.ipsName = ipsName;
        }
    }

    public int getGlobalID() {
        return globalID;
    }

    public void setGlobalID(int globalID) {
        if (globalID != this.globalID){
            setChange(true);
            this.globalID = globalID;
        }
    }


    @Override
    public int hashCode() {
        // The setters change this hash, so an instance must not be mutated while it is a key in a
        // hash-based collection.
        return Objects.hash(type, ioId, pgnmac, offset, length, time, ipsName, globalID);
    }

    @Override
    public String toString() {
        return "CompositeSensor{" +
                "type=" + type +
                ", ioId=" + ioId +
                ", pgnmac='" + pgnmac + '\'' +
                ", offset=" + offset +
                ", length=" + length +
                ", time=" + time +
                ", ipsName='" + ipsName + '\'' +
                ", globalID=" + globalID +
                ", change=" + change +
                '}';
    }


    /**
     * The arguments follow the IOInfo field order read in DeviceJDBC, with a literal 0 in the
     * seventh slot, which the parser there does not read. For example, type 1, ioId 3, pgnmac A,
     * offset 0, length 8, time 10, ipsName X and globalID 5 end the command with setiocfg 1 3 A 0
     * 8 10 0 X 5;
     */
    public String setiocfgCmd(){
        return String.format("TPASS: 11111; setiocfg %s %s %s %s %s %s %s %s %s;"
                , type,ioId,pgnmac,offset,length,time,"0",ipsName,globalID);
    }
}
