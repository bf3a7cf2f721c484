/*
 * Keeps a setting's aliases in two forms. Alias pairs translate between the shown text and the
 * tracker value in both directions, and a JavaFX observable list holds the texts alone for views.
 * Both lookups are linear, exact and case-sensitive.
 */
package ua.lannolia.model;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The aliases of one setting: each pairs a text shown to the user with the value the tracker
 * holds. A value or text with no alias passes through unchanged.
 */
public class SettingAlias {
    private List<Alias> alias = new ArrayList<>();
    private ObservableList<String> aliasList = FXCollections.observableArrayList();

    public void addAlias(String alias, String value) {
        // Both lists grow together, so index i of aliasList is the text of alias entry i; adding
        // through getAlias() directly would break that pairing.
        this.alias.add(new Alias(alias, value));
        aliasList.add(alias);
    }

    /** The text shown for a tracker value. */
    public String getViewValue(String deviceValue) {
        for (Alias entry : alias) {
            // The first match wins: with ("On","1") followed by ("Enabled","1"), tracker value 1
            // is shown as On.
            if (entry.getValue().equals(deviceValue)) {
                return entry.getAlias();
            }
        }
        return deviceValue;
    }

    /** The tracker value for a shown text. */
    public String getDeviceValue(String viewValue) {
        for (Alias entry : alias) {
            // equals is called on the stored text, so a null viewValue matches nothing and is
            // returned as null.
            if (entry.getAlias().equals(viewValue)) {
                return entry.getValue();
            }
        }
        return viewValue;
    }

    public ObservableList<String> getAliasList() {
        return aliasList;
    }

    public List<Alias> getAlias() {
        return alias;
    }

    /**
     * An immutable pair of one shown text and one tracker value.
     */
    public static class Alias {
        private final String alias;
        private final String value;

        public Alias(String alias, String value) {
            this.alias = alias;
            this.value = value;
        }

        public String getAlias() {
            return alias;
        }

        public String getValue() {
            return value;
        }
    }
}
