package jd2xx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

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

    /** Reads the endpoint list again. */
    public void rescan() {
        String list = System.getProperty("jd2xx.devices", System.getenv("JD2XX_DEVICES"));
        devices = list == null || list.isBlank() ? new String[0] : list.trim().split("\\s*,\\s*");
    }

    public Object[] listDevicesBySerialNumber() {
        return devices.clone();
    }

    /** Connects a TCP socket to endpoint {@code index}. */
    public void open(int index) throws IOException {
        close();
        String device = devices[index];
        int colon = device.lastIndexOf(':');
        socket = new Socket(device.substring(0, colon), Integer.parseInt(device.substring(colon + 1)));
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
