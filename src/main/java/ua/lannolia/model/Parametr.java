/*
 * Holds one device parameter as an id and value pair, plus a change flag that starts true.
 * setDevValue and setValue write the same value property but move the flag in opposite directions.
 * getComand and updateSyncStatus compare the value with one from the device and may set the flag
 * true.
 */
package ua.lannolia.model;

import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Parametr{
    StringProperty id = new SimpleStringProperty();
    StringProperty value = new SimpleStringProperty("");

    DeviceFacade.ChangeParametr changeParametr;
    BooleanProperty change = new SimpleBooleanProperty(true);

    public Parametr(String id, String value) {
        this.id.set(id);
        this.value.set(value);
    }
    public void setChangeParametr(DeviceFacade.ChangeParametr changeParametr) {
        this.changeParametr = changeParametr;
    }
    public String getId() {
        return id.get();
    }

    public StringProperty idProperty() {
        return id;
    }
    public void setId(String id) {
        this.id.set(id);
    }
    public String getValue() {
        return value.get();
    }

    public StringProperty valueProperty() {
        return value;
    }
    /**
     * The value is trimmed first, so the argument must not be null. The flag drops to false only
     * when the trimmed text differs from the current value; " 5 " written over "5" leaves it
     * alone.
     */
    public void setValue(String value) {
        value=value.trim();
        if(!this.value.get().equals(value)){
            setChange(false);
        }
        this.value.set(value);
    }
    public void setDevValue(String value) {
        setChange(true);
        this.value.set(value);
    }
    public String getDevValue() {
        return value.get();
    }
    public boolean isChange() {
        return change.get();
    }
    public BooleanProperty changeProperty() {
        return change;
    }
    public void setChange(boolean change) {
        this.change.set(change);
    }



    /**
     * With id "101" holding "1" and a response of {"101":"0"}, this returns "setparam 101 1;". A
     * response of "1" sets the flag true and returns "". An id absent from the map returns "" and
     * leaves the flag unchanged.
     */
    public String getComand(Map<String,String> respons) {
        if((respons.get(getId())!=null && !getDevValue().equals(respons.get(getId())))){
            return String.format("setparam %s %s;",getId(),getDevValue());
        }else
            if(respons.get(getId())!=null) {
                setChange(true);
            }
              return "";
    }


    public void setValueById(String id, String value){
        if(getId().equals(id))setDevValue(value);
    }

    public void updateSyncStatus(String id,String value) {
        if(getId().equals(id) && getDevValue().equals(value))setChange(true);
    }
}
