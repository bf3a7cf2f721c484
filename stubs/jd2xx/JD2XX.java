/*
 * Stands in for the jd2xx driver over TCP sockets: rescan keeps the listed endpoints that accept a
 * connection, open connects to one by index, and write, read and getQueueStatus use that socket,
 * throwing IOException until open has run.
 */
package jd2xx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Stand-in for the FTDI D2XX Java driver (jd2xx), which no package registry serves and which needs
 * the FTDI chip and the tracker behind it. It keeps only the members Communication calls. Its
 * devices are TCP endpoints "host:port", comma-separated, from the system property
 * {@code jd2xx.devices}, else the environment variable {@code JD2XX_DEVICES}; with neither set
 * there are no devices. Whatever answers on an endpoint (a serial-to-TCP bridge in front of a
 * tracker, or a test) plays the tracker. Port settings are accepted and ignored.
 */
public class JD2XX {
    private String[] devices = new String[0];
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private int portNumber = -1;

    /**
     * Reads the endpoint list again and keeps, as the driver keeps only plugged-in devices, the
     * endpoints that accept a short connection.
     */
    public void rescan() {
        String list = System.getProperty("jd2xx.devices", System.getenv("JD2XX_DEVICES"));
        String[] listed = list == null || list.isBlank() ? new String[0] : list.trim().split("\\s*,\\s*");
        devices = Arrays.stream(listed).filter(JD2XX::answers).toArray(String[]::new);
    }

    private static boolean answers(String device) {
        try (Socket probe = connect(device, 1000)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Socket connect(String device, int timeoutMs) throws IOException {
        int colon = device.lastIndexOf(':');
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(device.substring(0, colon), Integer.parseInt(device.substring(colon + 1))), timeoutMs);
        return socket;
    }

    public Object[] listDevicesBySerialNumber() {
        return devices.clone();
    }

    /** Connects a TCP socket to endpoint {@code index}. */
    public void open(int index) throws IOException {
        close();
        socket = connect(devices[index], 0);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        portNumber = index;
    }

    public void setBaudRate(int baudRate) {
    }

    public void setDataCharacteristics(int bits, int stopBits, int parity) {
    }

    public void setFlowControl(int flowControl, int xon, int xoff) {
    }

    public void setTimeouts(int readTimeout, int writeTimeout) {
    }

    public int getComPortNumber() {
        return portNumber;
    }

    public int getEventStatus() {
        // Always reports no events in this stub, whatever arrives on the socket.
        return 0;
    }

    public void write(byte[] bytes) throws IOException {
        openSocket();
        out.write(bytes);
        out.flush();
    }

    /** How many received bytes wait to be read. */
    public int getQueueStatus() throws IOException {
        openSocket();
        return in.available();
    }

    /** One received byte. */
    public int read() throws IOException {
        openSocket();
        return in.read();
    }

    public void close() throws IOException {
        if (socket != null) {
            Socket closing = socket;
            socket = null;
            closing.close();
        }
    }

    public void removeEventListener() throws IOException {
        close();
    }

    private void openSocket() throws IOException {
        if (socket == null) {
            throw new IOException("Port not open");
        }
    }
}
