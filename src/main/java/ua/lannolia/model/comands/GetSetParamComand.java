/*
 * Takes a caller-supplied command, and the reply must be "Param ID: " followed by text.
 */
package ua.lannolia.model.comands;

public class GetSetParamComand extends AbstractComand implements TrakerComand {

    public GetSetParamComand(String comand) {
        super(comand, "Param ID: .+");
    }
}
