/*
 * Sends queued tracker commands over a Communication link one at a time. The thread started by
 * read polls the shared deque every 50 ms and sends a command only while the volatile flag next is
 * true. Sending a command clears the flag. The handler registered in the constructor sets the flag
 * again when an incoming message fully matches the current command's pattern. A timer started for
 * each command also sets it if no such reply arrives in time.
 */
package ua.lannolia.model.comands;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedDeque;

import ua.lannolia.communication.Communication;
import ua.lannolia.communication.ShortMessageHandler;

public class ComandsManager {
    private String result = null;
    private Thread thread = new Thread();
    /**
     * Starts as a getstate command so the handler has a pattern to test before anything has been
     * sent.
     */
    private volatile TrakerComand curentComand = new GetstateComand();
    private ConcurrentLinkedDeque<TrakerComand> comandsQueue;
    private Communication communication;
    private volatile boolean next = true;
    private Timer t;

    public ComandsManager(ConcurrentLinkedDeque<TrakerComand> comandsQueue, Communication communication) {
        this.comandsQueue = comandsQueue;
        this.communication = communication;
        this.communication.setShortMessageHandler(getHandler());
    }

    /**
     * Cancels any earlier timer first, so at most one timeout is pending, and it belongs to the
     * latest command.
     */
    public void runTimer(int timeout) {
        if (t != null) {
            t.cancel();
            t.purge();
            t = null;
        }
        // Daemon, like the polling thread, so the last timer does not keep the JVM running.
        t = new Timer(true);

        // Release the queue if no answer arrived within the timeout
        t.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Does nothing if a matching reply already set next. For example, with
                        // timeout 3000 and no reply, next becomes true 3000 ms after the write,
                        // and the loop then sends the next queued command.
                        if (next == false) {
                            System.out.println("interrupt");
                            next = true;
                            return;
                        }
                    }
                },
                timeout
        );
    }

    public String read(int timeout) throws InterruptedException {
        System.out.println("ComandsManager.read started....... ");
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                result = null;
                while (!thread.isInterrupted()) {
                    try {
                        Thread.sleep(50);
                        if (next && comandsQueue.peekFirst() != null) {
                            try {
                                curentComand = comandsQueue.pollFirst();
                                // Cleared before writing, so a reply that comes at once is not
                                // overwritten by this flag.
                                next = false;
                                communication.writeString(curentComand.getComand());
                                runTimer(timeout);
                                System.out.println("ComandsManager write: " + curentComand.getComand());
                            } catch (Exception e) {
                                System.out.println("ComandsManager err");
                                e.printStackTrace();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.setDaemon(true);
        thread.start();

        // Returns right after starting the thread, while sending continues in the background.
        return result;
    }

    public ShortMessageHandler getHandler() {
        return message -> {
            // Messages that do not match are ignored, and next stays false until the timer fires.
            if (message.matches(curentComand.getRegExp())) {
                next = true;
                System.out.println("Recive Answer: " + message);
            }
        };
    }

}
