package ua.lannolia.communication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import jd2xx.JD2XX;

/**
 * Класс отвечает за связь с устройством. Можно открыть порт записать / считать
 * байты из порта. Реализовано слушание порта в отдельном потоке с информированием
 * всех элементов из видов <code>shortMessageHandler</code>
 */
public class Communication {
    /** Объект для работы с устройством */
    private JD2XX openedPort = new JD2XX();
    /** Массив куда записываем раскодированные данные с потока */
    StringBuilder out = new StringBuilder();
    /** Отностится к открытию порта */
    boolean open = false;
    /** Список интерфейсов на кототорые надо оповещать о приеме строк */
    List<ShortMessageHandler> shortMessageHandler = new ArrayList<>();

    /** Добавляем обработчик ответов от порта */
    public void setShortMessageHandler(ShortMessageHandler shortMessageHandler) {
        this.shortMessageHandler.add(shortMessageHandler);
    }

    /** Удаляем обработчик ответов от порта */
    public void delShortMessageHandler(ShortMessageHandler shortMessageHandler){
        this.shortMessageHandler.remove(shortMessageHandler);
    }

    /** Открываем порт, пробежимся по всем портам и найдем тот на котором
     * трекер ответил версией.
     *
     * @throws IOException
     * @throws TooManyListenersException
     */
    public void connect(String password) throws IOException, TooManyListenersException, InterruptedException {
        openedPort.rescan();
        Object[] devs = openedPort.listDevicesBySerialNumber();
        System.out.println("Find "+devs.length+" ports");
        for (int i = 0; i < devs.length; i++) {
            openPort(i);
            write(("TPASS: " + password + "; getver;\r\n").getBytes());
            // Gives the device time to reply before the queue is drained.
            Thread.sleep(1500);
            // contains() drains every waiting byte, so the version reply is consumed here; the
            // first port whose reply holds "Ver:" is kept.
            if (contains("Ver:")) {
                System.out.println("Connected!!!!!!!!");
                // флаг ставим до запуска слушателя, иначе readString() в нём бросит исключение
                setOpen(true);
                addListner();
                break;
            } else {
                System.out.println("Close port");
                setOpen(false);
                // A port without the reply is closed before the next index is tried; if no port
                // answers, open stays false.
                openedPort.close();
            }
        }
    }

    /**
     * Открывает порт и задает частоту и тип сообщений
     * @param portNum номер порта
     * @throws IOException
     */
    private void openPort(int portNum) throws IOException {
        openedPort.open(portNum);
        openedPort.setBaudRate(115200);
        openedPort.setDataCharacteristics(8, 0, 0);
        openedPort.setFlowControl(0, 0, 0);
        openedPort.setTimeouts(200, 2);
        System.out.println("Open port......... COM" + openedPort.getComPortNumber() + " : " + openedPort.getEventStatus());
    }

    /** Пишет строку в порт
     *
     * @param str строка наличие \r\n не обязательно
     */
    public void writeString(String str) {
        try {
            if (openedPort != null) {
                // CRLF is always appended; write errors are only printed, never thrown.
                openedPort.write((str + "\r\n").getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Читает одну строку с порта
     * @return или пустая строка "" или считанная строка
     * @throws IllegalStateException
     */
    public String readString() throws IllegalStateException {
        try {
            if (isOpen()) {
                int temp;
                do {
                    // An empty queue in the middle of a line returns "" but keeps the bytes
                    // already read in out, so the next call continues the same line.
                    if (openedPort.getQueueStatus() > 0) {
                        temp = openedPort.read();
                        // Each byte becomes one char, so only single-byte characters decode as
                        // sent.
                        out.append((char) temp);
                    } else {
                        return "";
                    }
                } while (temp != 0xA);
                String result = out.toString();
                out = new StringBuilder();
                // Only CRLF pairs are removed, so "Ver:1\r\n" gives "Ver:1" while a line ending in
                // a bare LF keeps it.
                return result.replaceAll("\r\n", "");
            } else {
                // Both a cleared flag and a read error surface as IllegalStateException, which
                // ends the listener thread.
                throw new IllegalStateException("Port not open!");
            }
        } catch (IOException e) {
            throw new IllegalStateException("Port not open!");
        }
    }

    /** Проверяет наличие подстроки в данных, ожидающих в порте (считывает их все)
     *
     * @param str проверяемая подстрока
     * @return результат проверки
     * @throws IOException
     */
    public boolean contains(String str) throws IOException {
        StringBuilder result =new StringBuilder();
        while (openedPort.getQueueStatus() > 0) {
            int temp = 0;
            temp = openedPort.read();
            result.append((char) temp);
        }
        if (result.toString().contains(str)) {
            return true;
        }
        return false;
    }

    /** Пускает в порт коллекцию байт
     *
     * @param b пишемая коллекция байт
     * @throws IOException
     */
    public void  write(byte[] b) throws IOException {
        openedPort.write(b);
    }

    /** Добавляем слушатель порта.
     * Если в порт пришла строка то она посылается на ShortMessageHandler
     *
     */
    private void addListner(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls without pausing; the loop ends only when readString throws.
                    while(true){
                        String result = readString();
                        if (!result.isEmpty()) {
                            // Delivers to a snapshot, so handlers added or removed during delivery
                            // do not change this pass.
                            List<ShortMessageHandler> handlers = new ArrayList<>(shortMessageHandler);
                            handlers.stream().forEach((handler)->handler.handler(result));
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // Daemon, so the JVM can exit while this loop is still running.
        thread.setDaemon(true);
        thread.start();
    }

    /** Закрываем порт
     *
     */
    public void close(){
        try{
            openedPort.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return флаг подключен порт или не подключен
     */
    public boolean isOpen() {
        return open;
    }

    /** Типо синоним для close. но использовать лучше эту
     *
     */
    public void connectClose(){
        try{
            // Unlike close(), this also removes the event listener; the open flag is left
            // unchanged.
            openedPort.removeEventListener();
            openedPort.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** голый сеттер флага открытия порта
     *
     * @param open
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
