/*
 * Sends "getstate;" and accepts "<State : " followed by text and ">".
 */
package ua.lannolia.model.comands;

public class GetstateComand extends AbstractComand implements TrakerComand {

    public GetstateComand() {
        super("getstate;", "<State : .+>");
    }
}
