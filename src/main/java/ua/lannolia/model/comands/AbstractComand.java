/*
 * Holds a command string to send and a regular expression that a reply must fully match. Both can
 * be replaced after construction through the setters.
 */
package ua.lannolia.model.comands;

public abstract class AbstractComand {
    private String comand;
    private String regExp;

    public AbstractComand(String comand, String regExp) {
        this.comand = comand;
        this.regExp = regExp;
    }

    public String getComand() {
        return comand;
    }

    public void setComand(String comand) {
        this.comand = comand;
    }

    public String getRegExp() {
        return regExp;
    }

    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }
}
