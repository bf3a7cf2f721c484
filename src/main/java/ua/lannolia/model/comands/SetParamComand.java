/*
 * Takes either a ready command string or an id and a value to build one.
 */
package ua.lannolia.model.comands;

public class SetParamComand extends AbstractComand implements TrakerComand {

    public SetParamComand(String comand) {
        super(comand, "Param ID: .+");
    }

    public SetParamComand(String id, String value) {
        // For example, id "12" and value "5" give "setparam 12 5;" and the pattern "<12 .+>".
        super(String.format("setparam %s %s;", id, value), String.format("<%s .+>", id));
    }

}
