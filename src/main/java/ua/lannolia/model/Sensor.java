/*
 * Keeps the observable state of one sensor for a JavaFX UI, with seven parameter objects held by
 * position in one list that the constructor fills in a fixed order. The mode, threshold, averaging
 * and sensor-value accessors read and write fixed indices 2 to 6 of that list. bindParams, called
 * at the end of the constructor, keeps priority in step with the PrioParametr at index 1 in both
 * directions. It also recomputes change and image whenever the change flag of parameters 0 to 5 or
 * ipsIdChange flips. getComandList, setValueById and updateSyncStatus pass their arguments on to
 * the parameters.
 */
package ua.lannolia.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;

import lombok.Data;

import ua.lannolia.dao.scaner.SensorType;
import ua.lannolia.function.ModeFunction;
import ua.lannolia.model.param.ModeParametr;
import ua.lannolia.model.param.PrioParametr;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.service.UpdateStatus;

@Data
public class Sensor {
    /**
     * The position in this list is its meaning: 0 is the on/off parameter, 1 priority, 2 upper
     * threshold, 3 lower threshold, 4 mode, 5 averaging, 6 sensor value.
     */
    private List<Parametr> parametrs = new ArrayList<>();
    private StringProperty name = new SimpleStringProperty();
    private StringProperty teltonikaId = new SimpleStringProperty();
    /**
     * This placeholder is replaced in the constructor by a name built from the ipsId argument with
     * the flag false.
     */
    private ObjectProperty<ipsName> ipsId = new SimpleObjectProperty<ipsName>(new ipsName("Test Name", true));
    /**
     * Set to false by setIpsId and to true by setDevIpsId; it is the seventh input to the synced
     * check in bindParams.
     */
    private BooleanProperty ipsIdChange = new SimpleBooleanProperty(true);
    /**
     * Aggregate flag written only by the bindParams listener or by setChange; true means every
     * watched flag was true at the last recompute.
     */
    private BooleanProperty change = new SimpleBooleanProperty(true);

    private CheckBox highPriority = new CheckBox();

    private BooleanProperty priority = new SimpleBooleanProperty();

    private ObjectProperty<UpdateStatus> image = new SimpleObjectProperty<>();

    private StringProperty sensorValue;

    public ipsName getTestIpsName() {
        return testIpsName.get();
    }

    public ObjectProperty<ipsName> testIpsNameProperty() {
        return testIpsName;
    }

    public void setTestIpsName(ipsName testIpsName) {
        this.testIpsName.set(testIpsName);
    }

    private ObjectProperty<ipsName> testIpsName = new SimpleObjectProperty<ipsName>(new ipsName("Test Name", true));

    /**
     * Defaults to INTERNAL until setType resolves it from a code or setTypeByName resolves it from
     * a name.
     */
    private SensorType type = SensorType.INTERNAL;

    /**
     * The list must be complete before bindParams runs, because bindParams casts index 1 to
     * PrioParametr and attaches listeners to indices 0 to 5.
     */
    public Sensor(String name, String teltonikaId, String ipsId) {
        this.name.set(name);
        this.teltonikaId.set(teltonikaId);
        this.ipsId.set(new ipsName(ipsId, false));
        parametrs.add(new Parametr("0", "0"));
        parametrs.add(new PrioParametr("0", "0"));
        parametrs.add(new Parametr("0", "0"));
        parametrs.add(new Parametr("0", "0"));
        parametrs.add(new ModeParametr("0", "3"));
        parametrs.add(new Parametr("0", "0"));
        parametrs.add(new Parametr("0", "0"));
        // Starts as Updated; the status is only recomputed later, when one of the watched change
        // flags fires.
        image.set(UpdateStatus.Updated);
        bindParams();
    }

    private ModeFunction modeFunction = ModeFunction.Monitoring;

    private StringProperty averaging;

    public String getModeFunction() {
        return parametrs.get(4).getValue();
    }

    /**
     * The cast throws ClassCastException if a list given to setParametrs has no ModeParametr at
     * index 4.
     */
    public ObjectProperty modeFunctionProperty() {
        return ((ModeParametr) parametrs.get(4)).modeFunctionProperty();
    }

    public void setModeFunction(String value) {
        parametrs.get(4).setValue(value);
    }

    public String getUpperThreshold() {
        return parametrs.get(2).getValue();
    }

    public StringProperty upperThresholdProperty() {
        return parametrs.get(2).valueProperty();
    }

    public StringProperty averagingProperty() {
        return parametrs.get(5).valueProperty();
    }

    public String getAveraging() {
        return parametrs.get(5).getValue();
    }

    public void setAveraging(String averaging) {
        parametrs.get(5).setValue(averaging);
    }

    public void setUpperThreshold(String upperThreshold) {
        parametrs.get(2).setValue(upperThreshold);
    }

    public String getLowerThreshold() {
        return parametrs.get(3).getValue();
    }

    public StringProperty lowerThresholdProperty() {
        return parametrs.get(3).valueProperty();
    }

    public void setLowerThreshold(String lowerThreshold) {
        parametrs.get(3).setValue(lowerThreshold);
    }

    public boolean isPriority() {
        return priority.get();
    }

    public BooleanProperty priorityProperty() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority.set(priority);
    }

    public String getSensorValue() {
        return parametrs.get(6).getValue();
    }

    public StringProperty sensorValueProperty() {
        return parametrs.get(6).valueProperty();
    }

    public void setSensorValue(String sensorValue) {
        parametrs.get(6).setValue(sensorValue);
    }

    public String getType() {
        return type.toString();
    }

    public String getTypeCode() {
        return type.getCode();
    }

    public void setType(String type) {
        this.type = SensorType.getEnum(type);
    }

    public void setTypeByName(String type) {
        this.type = SensorType.getEnumByName(type);
    }

    /**
     * Listeners are attached to the objects at indices 0 to 5 as they are when this runs.
     */
    public void bindParams() {
        ((PrioParametr) parametrs.get(1)).prioProperty().
                addListener((observable, oldValue, newValue) -> {
                    // A prio change is copied into priority. The priority listener below pushes it
                    // back, and the echo stops because a JavaFX property notifies change listeners
                    // only when its value really changes.
                    priority.set(newValue);
                });

        priority.addListener((observable, oldValue, newValue) -> {
            ((PrioParametr) parametrs.get(1)).setPrio(newValue);
            // Writes every priority change to standard output.
            System.out.println("highPriority.indeterminateProperty().addListener : " + newValue);
        });

        // The sensor counts as synced only when every parameter and the IPS id are synced
        ChangeListener<Boolean> checkingChanges =
                new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                        // Index 6, the sensor value, is left out, so new readings never mark the
                        // sensor unsynced. For example, if index 2's flag turns false, change
                        // becomes false and image NotUpdated until all six flags and ipsIdChange
                        // are true again.
                        if (parametrs.get(0).isChange()
                                && parametrs.get(1).isChange()
                                && parametrs.get(2).isChange()
                                && parametrs.get(3).isChange()
                                && parametrs.get(4).isChange()
                                && parametrs.get(5).isChange()
                                && ipsIdChange.get()
                        ) {
                            change.set(true);
                            image.set(UpdateStatus.Updated);
                        } else {
                            change.set(false);
                            image.set(UpdateStatus.NotUpdated);
                        }
                    }
                };
        // The same listener instance is registered on all seven flags, and it rechecks every flag
        // whichever one fired.
        parametrs.get(0).changeProperty().addListener(checkingChanges);
        parametrs.get(1).changeProperty().addListener(checkingChanges);
        parametrs.get(2).changeProperty().addListener(checkingChanges);
        parametrs.get(3).changeProperty().addListener(checkingChanges);
        parametrs.get(4).changeProperty().addListener(checkingChanges);
        parametrs.get(5).changeProperty().addListener(checkingChanges);
        ipsIdChange.addListener(checkingChanges);
    }

    public void setControlVisible(boolean flag) {
    }

    /**
     * Only an exact "1" from index 0's device value counts as on; "0", "01" or " 1" all give
     * false, as does an empty list.
     */
    public boolean isSensorOn(){
        if(parametrs.size() != 0
                && parametrs.get(0) != null
                && parametrs.get(0).getDevValue().equals("1")){
            return true;
        }
        return false;

    }

    /**
     * Only the parameter at index 0 receives the callback.
     */
    public void setChangeParametr(DeviceFacade.ChangeParametr changeParametr){
        parametrs.get(0).setChangeParametr(changeParametr);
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

    public String getTeltonikaId() {
        return teltonikaId.get();
    }

    public StringProperty teltonikaIdProperty() {
        return teltonikaId;
    }

    public void setTeltonikaId(String teltonikaId) {
        this.teltonikaId.set(teltonikaId);
    }

    public ipsName getIpsId() {
        return ipsId.get();
    }

    public ObjectProperty<ipsName> ipsIdProperty() {
        return ipsId;
    }

    /**
     * Setting the flag before the value means the sensor is already marked unsynced when ipsId
     * listeners run; setDevIpsId below does the opposite for values that came from the device.
     */
    public void setIpsId(ipsName ipsId) {
        ipsIdChange.set(false);
        this.ipsId.set(ipsId);
    }

    public void setDevIpsId(ipsName ipsId) {
        ipsIdChange.set(true);
        this.ipsId.set(ipsId);
    }

    public boolean isIpsIdChange() {
        return ipsIdChange.get();
    }

    public BooleanProperty ipsIdChangeProperty() {
        return ipsIdChange;
    }

    public void setIpsIdChange(boolean ipsIdChange) {
        this.ipsIdChange.set(ipsIdChange);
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

    public UpdateStatus getImage() {
        return image.get();
    }

    public ObjectProperty<UpdateStatus> imageProperty() {
        return image;
    }

    public void setImage(UpdateStatus image) {
        this.image.set(image);
    }

    /**
     * The command strings of indices 0 to 5 are joined into one entry. For example, if only index
     * 2 yields "X", one entry "X" is added, and if all six yield "" nothing is added.
     */
    public void getComandList(List<String> comands, Map<String, String> respons) {
        String temp = String.format("%s%s%s%s%s%s",
                parametrs.get(0).getComand(respons),
                parametrs.get(1).getComand(respons),
                parametrs.get(2).getComand(respons),
                parametrs.get(3).getComand(respons),
                parametrs.get(4).getComand(respons),
                parametrs.get(5).getComand(respons)
        );
        if (!temp.equals(""))
            comands.add(temp);
    }

    /**
     * Every parameter gets the pair, including index 6; which parameters react depends on their
     * own setValueById.
     */
    public void setValueById(String id, String value) {
        parametrs.forEach(parametr -> parametr.setValueById(id, value));
    }

    public void updateSyncStatus(String id, String value) {
        parametrs.forEach(parametr -> parametr.updateSyncStatus(id, value));
    }

    public List<Parametr> getParametrs() {
        return parametrs;
    }

    public BooleanProperty getIpsIdChange() {
        return ipsIdChange;
    }

    public BooleanProperty getChange() {
        return change;
    }

    public CheckBox getHighPriority() {
        return highPriority;
    }

    public BooleanProperty getPriority() {
        return priority;
    }


    /**
     * The fixed-index accessors need at least seven elements, and the listeners from bindParams
     * remain on the previous list's elements.
     */
    public void setParametrs(List<Parametr> parametrs) {
        this.parametrs = parametrs;
    }

    public void setHighPriority(CheckBox highPriority) {
        this.highPriority = highPriority;
    }
}
