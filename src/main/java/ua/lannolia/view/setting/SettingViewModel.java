/*
 * Holds the dialog's four fields as string properties. setCompositeSensor fills them from a
 * CompositeSensor, and saveCompositeSensor writes them back to that same sensor object.
 * setCompositeSensor has to run first, because saving reads and changes the stored sensor.
 */
package ua.lannolia.view.setting;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import ua.lannolia.model.CompositeSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.view.CentralModel;

public class SettingViewModel implements ViewModel {

    StringProperty averaging = new SimpleStringProperty();
    StringProperty pgn = new SimpleStringProperty();
    StringProperty offset = new SimpleStringProperty();
    StringProperty length = new SimpleStringProperty();

    /**
     * Only setCompositeSensor sets this field, and saveCompositeSensor changes this object in
     * place rather than creating a new one.
     */
    CompositeSensor compositeSensor;

    @Inject
    DeviceFacade device;
    @Inject
    CentralModel centralModel;

    public void initialize() {
    }

    public void setCompositeSensor(CompositeSensor compositeSensor) {
        this.compositeSensor = compositeSensor;

        averaging.set(compositeSensor.getAveraging());

        pgn.set(compositeSensor.getPgn());

        // The int offset and length become decimal text, so 16 becomes "16" and the same text
        // parses back unchanged on save.
        offset.set((Integer.valueOf(compositeSensor.getSpnOffset())).toString());
        length.set((Integer.valueOf(compositeSensor.getSpnLength())).toString());
    }

    /**
     * Offset and length are parsed first. If either is not an integer, nothing is written and
     * false is returned.
     */
    public boolean saveCompositeSensor() {
        try {
            // Both numbers are parsed before any setter runs. Text with spaces such as " 8", an
            // empty or null field, or a value outside the int range such as "3000000000" all throw
            // NumberFormatException here.
            int spnOffset = Integer.parseInt(getOffset());
            int spnLength = Integer.parseInt(getLength());
            compositeSensor.setAveraging(getAveraging());
            compositeSensor.setPgn(getPgn());
            compositeSensor.setSpnOffset(spnOffset);
            compositeSensor.setSpnLength(spnLength);
            // On every successful save the ID keeps its name but is rebuilt with true as its
            // second argument.
            compositeSensor.setIpsId(new ipsName(compositeSensor.getIpsId().getName(), true));
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getAveraging() {
        return averaging.get();
    }
    public StringProperty averagingProperty() {
        return averaging;
    }

    public String getPgn() {
        return pgn.get();
    }
    public StringProperty pgnProperty() {
        return pgn;
    }

    public String getOffset() {
        return offset.get();
    }
    public StringProperty offsetProperty() {
        return offset;
    }

    public String getLength() {
        return length.get();
    }
    public StringProperty lengthProperty() {
        return length;
    }

}
