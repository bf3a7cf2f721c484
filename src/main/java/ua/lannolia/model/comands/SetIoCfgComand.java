/*
 * Takes a caller-supplied command, answered by any reply starting with "<IOSave : ".
 */
package ua.lannolia.model.comands;

public class SetIoCfgComand extends AbstractComand implements TrakerComand {
    public SetIoCfgComand(String comand) {
        super(comand, "<IOSave : .+");
    }
}
