/*
 * Sends "readallparam" and waits for exactly "<Upload End OK>" as the reply.
 */
package ua.lannolia.model.comands;

public class ReadAllParamComand extends AbstractComand implements TrakerComand{
    public ReadAllParamComand() {
        super("readallparam", "<Upload End OK>");
    }
}
