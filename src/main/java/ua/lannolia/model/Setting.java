/*
 * Presents one Parametr as a named setting whose shown value may differ from the device value
 * through a SettingAlias table. The four-argument constructor links the two values both ways,
 * mapping device to view on one side and view to device on the other. It also makes image follow
 * the parameter's change flag. Command collection, value updates and sync updates go straight to
 * the wrapped parametr.
 */
package ua.lannolia.model;

import de.saxsys.mvvmfx.MvvmFX;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import ua.lannolia.service.UpdateStatus;

public class Setting {
    private StringProperty id = new SimpleStringProperty();
    private StringProperty name = new SimpleStringProperty();
    private StringProperty value = new SimpleStringProperty();
    private Parametr parametr;
    private SettingAlias aliasList = new SettingAlias();
    private boolean checkbox = false;
    private ObjectProperty<UpdateStatus> image = new SimpleObjectProperty<>();
    private NotificationCenter notificationCenter = MvvmFX.getNotificationCenter();

    /**
     * Adds no listeners, so value and image stay unset and are not kept in step with parametr.
     */
    public Setting(String name, Parametr parametr) {
        this.name.set(name);
        this.parametr = parametr;
    }

    public Setting(String id, String name, String value, Parametr parametr) {
        this.id.set(id);
        this.name.set(name);
        this.parametr = parametr;
        // Set before the listeners are attached, so this starting value is not pushed to parametr.
        this.value.set(value);
        parametr.valueProperty().addListener((observable, oldValue, newValue) -> {
            // Device values are trimmed and then turned into their alias for display.
            this.value.set(aliasList.getViewValue(newValue.trim()));
        });
        this.value.addListener((observable, oldValue, newValue) -> {
            // Edits are trimmed and turned back into device values. The resulting write to
            // parametr fires the listener above once more, and the loop ends when neither string
            // changes.
            parametr.setValue(aliasList.getDeviceValue(newValue.trim()));
        });
        image.set(UpdateStatus.Updated);
        // image mirrors parametr.isChange() each time the flag flips; before the first flip it
        // stays Updated.
        ChangeListener<Boolean> checkingChanges =
                (observable, oldValue, newValue) -> {
                    if (parametr.isChange()) {
                        image.set(UpdateStatus.Updated);
                    } else {
                        image.set(UpdateStatus.NotUpdated);
                    }
                };
        parametr.changeProperty().addListener(checkingChanges);
    }

    public void addAlias(String alias, String value) {
        aliasList.addAlias(alias, value);
    }

    public String getValue() {
        // The stored value is passed through getViewValue again on the way out.
        return aliasList.getViewValue(value.get());
    }

    public StringProperty valueProperty() {
        return value;
    }

    public void setValue(String value) {
        // The argument is converted with getDeviceValue before it is stored, which then triggers
        // the parametr-sync listener.
        this.value.set(aliasList.getDeviceValue(value));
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

    public Parametr getParametr() {
        return parametr;
    }

    public void setParametr(Parametr parametr) {
        this.parametr = parametr;
    }

    public ObservableList<String> getAliasList() {
        return aliasList.getAliasList();
    }

    public SettingAlias getDevAliasList() {
        return aliasList;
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

    public boolean isCheckbox() {
        // True as soon as one alias exists, for example after a single addAlias call.
        if (aliasList.getAlias().size() > 0)
            return true;
        return false;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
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

    public void getComandList(List<String> comands, Map<String, String> respons) {
        String temp = parametr.getComand(respons);
        // An empty command is dropped, so an unchanged parameter adds nothing to comands.
        if (!temp.equals(""))
            comands.add(temp);
    }

    public void setValueById(String id, String value) {
        parametr.setValueById(id, value);
    }

    public void updateSyncStatus(String id, String value) {
        parametr.updateSyncStatus(id, value);
    }
}
