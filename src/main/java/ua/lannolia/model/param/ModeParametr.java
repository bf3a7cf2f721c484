/*
 * Keeps a parameter's value as a ModeFunction in a JavaFX property. Device values pass through
 * ModeFunction.getEnum and are reported back by getDevValue as the function's id. User values pass
 * through getEnumByName and are reported back by getValue as its name. setDevValue always sets the
 * change flag, while setValue may clear it.
 */
package ua.lannolia.model.param;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import ua.lannolia.function.ModeFunction;
import ua.lannolia.model.Parametr;

public class ModeParametr extends Parametr {
    private ObjectProperty<ModeFunction> modeFunction = new SimpleObjectProperty<>(ModeFunction.Monitoring);


    public ModeParametr(String id, String value) {
        super(id, value);
        setId(id);
        modeFunction.set(ModeFunction.getEnum(value));

    }

    public ModeFunction getModeFunction() {
        return modeFunction.get();
    }

    public ObjectProperty<ModeFunction> modeFunctionProperty() {
        return modeFunction;
    }

    public void setModeFunction(ModeFunction modeFunction) {
        this.modeFunction.set(modeFunction);
    }

    @Override
    public String getValue() {
        return modeFunction.get().getName();
    }

    @Override
    public void setValue(String value) {
        // Compared by name before the set, so the change flag is cleared only when the user picks
        // a different mode.
        if (!modeFunction.get().getName().equals(value))setChange(false);
        modeFunction.set(ModeFunction.getEnumByName(value));
    }

    /**
     * set Value from Tracker status
     * @param value
     */
    @Override
    public void setDevValue(String value) {
        setChange(true);
        modeFunction.set(ModeFunction.getEnum(value));
    }

    @Override
    public String getDevValue() {
        return modeFunction.get().getId();
    }
}
