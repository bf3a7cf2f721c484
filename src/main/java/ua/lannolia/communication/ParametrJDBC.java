package ua.lannolia.communication;

/**
 * One parameter value as the tracker reported it. The setter raises change only when the value
 * differs, as in CompositeSensorJDBC.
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

    public void setValue(String value) {
        if (!value.equals(this.value)) {
            setChange(true);
            this.value = value;
        }
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
