/*
 * Groups settings under one observable name and passes command collection, value updates and sync
 * updates to each member in list order.
 */
package ua.lannolia.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SettingGroup {
    StringProperty name = new SimpleStringProperty();
    ObservableList<Setting> settings = FXCollections.observableArrayList();
    /**
     * The caller's property object becomes this group's name, so a later setName also changes it
     * for the caller.
     */
    public SettingGroup(StringProperty name) {
        this.name = name;
    }

    /**
     * The settings keep their argument order; with no arguments the group starts empty.
     */
    public SettingGroup(String name, Setting ... settings) {
        this.name.set(name);
        this.settings.addAll(Arrays.asList(settings));
    }
    public void addSetting(Setting setting){
        settings.add(setting);
    }

    public ObservableList<Setting> getSettings() {
        return settings;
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

    public void getComandList(List<String> comands, Map<String, String> respons) {
        // All settings append to the same comands list, so the commands keep the settings' order.
        settings.forEach(setting -> setting.getComandList(comands, respons));
    }

    public void setValueById(String id, String value) {
        settings.forEach(setting -> setting.setValueById(id, value));
    }

    public void updateSyncStatus(String id, String value) {
        settings.forEach(setting -> setting.updateSyncStatus(id, value));
    }
}
