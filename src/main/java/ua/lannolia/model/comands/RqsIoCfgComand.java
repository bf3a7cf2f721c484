/*
 * Builds the rqsiocfg request for one id, so "3" gives "rqsiocfg 3;". It passes AbstractComand the
 * pattern "<IOInfo : .+>" for the reply lines.
 */
package ua.lannolia.model.comands;

/**
 * Asks for the IO configuration of the given composite sensors ("255" for all); the tracker
 * answers with "<IOInfo : ...>" lines.
 */
public class RqsIoCfgComand extends AbstractComand implements TrakerComand {
    public RqsIoCfgComand(String ioId) {
        super(String.format("rqsiocfg %s;", ioId), "<IOInfo : .+>");
    }
}
