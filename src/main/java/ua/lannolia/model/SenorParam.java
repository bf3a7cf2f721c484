/*
 * Names seven sensor parameters and keeps nine work-mode labels in a static list, filled once when
 * the enum is loaded.
 */
package ua.lannolia.model;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public enum SenorParam {
    On, HighPriority,UpperThreshold, LowerThreshold, WorkMode, Averaging,Value;
    /**
     * Observable, so JavaFX controls given this list update when it changes.
     */
    static ObservableList<String> workModeViewValue=FXCollections.observableArrayList();
    static {
        workModeViewValue.add("Input in range");
        workModeViewValue.add("Out of range");
        workModeViewValue.add("Input or Out of range");
        workModeViewValue.add("Monitoring");
        workModeViewValue.add("Monitoring + Input in range");
        workModeViewValue.add("Monitoring + Out of range");
        workModeViewValue.add("Monitoring + Input or Out of range");
        workModeViewValue.add("Change by step");
        workModeViewValue.add("Monitoring + Change by step");
    }
}
