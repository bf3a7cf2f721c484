/*
 * Holds a status entry with a plain id and two observable strings. setStatusValue can translate a
 * raw value through allowedValues. The property write is queued with Platform.runLater on the
 * JavaFX Application Thread, so getStatusValue just after the call can still return the old value.
 */
package ua.lannolia.model;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Status {
    private String id;
    private final StringProperty statusStatus;
    private final StringProperty statusValue;
    /**
     * An empty map means values are shown unchanged; the four-argument constructor replaces it
     * with the caller's map rather than a copy.
     */
    private Map<String,String> allowedValues = new HashMap<>();

    public Status(String id, String statusStatus, String statusValue){
        this.id = id;
        this.statusStatus = new SimpleStringProperty(statusStatus);
        this.statusValue = new SimpleStringProperty(statusValue);
    }
    public Status(String id, String statusStatus, String statusValue, Map<String,String> allowedValues){
        this.id = id;
        this.statusStatus = new SimpleStringProperty(statusStatus);
        this.statusValue = new SimpleStringProperty(statusValue);
        this.allowedValues = allowedValues;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getAllowedValues() {
        return allowedValues;
    }

    public String getStatusStatus() {
        return statusStatus.get();
    }

    public StringProperty statusStatusProperty() {
        return statusStatus;
    }

    public void setStatusStatus(String statusStatus) {
        this.statusStatus.set(statusStatus);
    }

    public String getStatusValue() {
        return statusValue.get();
    }

    public StringProperty statusValueProperty() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        // With allowedValues {"1" -> "On"}, "1" shows "On", while a raw value with no entry is
        // stored as null.
        if(allowedValues.size() > 0){
            Platform.runLater(() -> {this.statusValue.set(allowedValues.get(statusValue));});
        }else{
            Platform.runLater(() -> {this.statusValue.set(statusValue);});
        }

    }
}
