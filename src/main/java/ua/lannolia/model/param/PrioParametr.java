/*
 * Holds a parameter's boolean priority in a JavaFX property, exchanged with the device as "0" or
 * "1". testPrio records whether the last device value changed the flag. The listener resets
 * testPrio on every change of prio, and setDevValue sets it afterwards when the value differed.
 * getValue reports testPrio as text, not prio.
 */
package ua.lannolia.model.param;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import ua.lannolia.model.Parametr;

public class PrioParametr extends Parametr {
    BooleanProperty prio = new SimpleBooleanProperty();
    Boolean testPrio;

    public PrioParametr(String id, String value) {
        super(id, value);
        testPrio = false;


        // Any change to prio resets testPrio to false; setDevValue sets it again afterwards when
        // the device value differed.
        prio.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                System.out.println("BooleanProperty prio -> Device :" + testPrio);
                testPrio = false;
            }
        });

    }

    public Boolean getTestPrio() {
        return testPrio;
    }

    public void setTestPrio(Boolean testPrio) {
        this.testPrio = testPrio;
    }

    public boolean isPrio() {
        return prio.get();
    }

    public BooleanProperty prioProperty() {
        return prio;
    }

    /**
     * Clears the change flag only on a real change, and setting prio then also resets testPrio
     * through the listener.
     */
    public void setPrio(boolean prio) {
        if (this.prio.get() != prio) {
            setChange(false);
        }
        this.prio.set(prio);
    }

    /**
     * set from device the value of the control parameter
     * @param value
     */
    @Override
    public void setDevValue(String value) {
        // Compared before prio is set, because getDevValue reads prio. For example, with prio
        // false and value "1", differs is true, prio becomes true, the listener clears testPrio,
        // and testPrio is then set to true.
        boolean differs = !getDevValue().equals(value);
        setChange(true);
        // Only "0" means false, so any other string, such as "2", sets prio to true.
        if (value.equals("0")) {
            prio.set(false);
        } else prio.set(true);
        // After prio.set, whose listener resets testPrio.
        if (differs) {
            testPrio = true;
        }
        System.out.println("setDevValue : " + prio.get());
    }

    @Override
    public String getDevValue() {
        if (prio.get()) return "1";
        else return "0";
    }

    @Override
    public String getValue() {
        return testPrio.toString();
    }

}
