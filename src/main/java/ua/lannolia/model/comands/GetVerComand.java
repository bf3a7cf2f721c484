/*
 * Sends "getver;" and accepts a reply shaped like <BI…Ver:…>.
 */
package ua.lannolia.model.comands;

public class GetVerComand extends AbstractComand implements TrakerComand {

    public GetVerComand() {
        super("getver;", "<BI.+Ver:.+>");
    }
}
