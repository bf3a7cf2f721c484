/*
 * Carries an IPS name together with a mutable editable flag. toString returns the bare name, so a
 * control that shows objects through toString displays just the name.
 */
package ua.lannolia.model.param;

/**
 * The IPS name of a sensor and whether the user may edit it.
 */
public class ipsName {
    private String name;
    private boolean editable;

    public ipsName(String name, boolean editable) {
        this.name = name;
        this.editable = editable;
    }

    public String getName() {
        return name;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public String toString() {
        return name;
    }
}
