/*
 * Holds one parameter's id and value as two strings. The id and value fields are package-visible,
 * so other classes in the communication package can read or replace them directly.
 */
package ua.lannolia.communication;

/**
 * One parameter value as the tracker reported it, with a change flag as in CompositeSensorJDBC.
 */
public class ParametrJDBC {
    String id;
    String value;
    private boolean change = false;

    public ParametrJDBC(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isChange() {
        return change;
    }
}
