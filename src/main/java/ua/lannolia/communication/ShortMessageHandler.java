package ua.lannolia.communication;

/**
 * Обработчик короткого сообщения(строки) пришедшей с устройства
 */
public interface ShortMessageHandler {
    /**
     * Called on the port listener thread with one line, CRLF removed and never empty.
     */
    void handler(String message);
}
