/*
 * Sends "readallio" and waits for exactly "<Upload End OK>" as the reply.
 */
package ua.lannolia.model.comands;

public class ReadAllIoComand extends AbstractComand implements TrakerComand{
    public ReadAllIoComand() {
        super("readallio", "<Upload End OK>");
    }
}
