/*
 * Gives ComandsManager the text to send and the reply pattern to await.
 */
package ua.lannolia.model.comands;

public interface TrakerComand {
     String getComand();
     String getRegExp();
}
