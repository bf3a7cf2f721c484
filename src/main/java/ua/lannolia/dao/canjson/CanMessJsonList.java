/*
 * Moves CAN messages between a JSON file and a DeviceFacade. load and loadCanLog read the whole
 * file as text and let Gson rebuild the list. They then replay each entry into the device, load
 * through the two live-message receivers and loadCanLog through the log receiver. save goes the
 * other way: it copies each sensor's PGN string and data field into a fresh list and writes it
 * pretty-printed. Only the static methods touch files; the instance methods just feed a device.
 */
package ua.lannolia.dao.canjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.model.DeviceFacade;

public class CanMessJsonList {

    /**
     * The field name is the JSON key. Gson builds this class through its no-argument constructor,
     * so a file without the key leaves this empty list in place, and uploading it does nothing.
     */
    private List<CanMessJson> canMessJsons = new ArrayList<>();

    public void addCanMess(String pgn, String dataField) {
        canMessJsons.add(new CanMessJson(pgn, dataField));
    }

    public void upload(DeviceFacade device ) {
        // Entries are delivered in file order, and each message goes to resiveCanMess before
        // resiveCustCanMess.
        canMessJsons.forEach(canMessJson -> {
            device.resiveCanMess(canMessJson.getPgn(),canMessJson.getDataField());
            device.resiveCustCanMess(canMessJson.getPgn(),canMessJson.getDataField());
        });
    }

    public void uploadCanLog(DeviceFacade device ) {
        canMessJsons.forEach(canMessJson -> {
            device.resiveCanLogMess(canMessJson.getPgn(),canMessJson.getDataField());
        });
    }

    public static void load(DeviceFacade device, String filePath){
        String json = readLineByLineJava8(filePath);
        // Gson fills canMessJsons from the matching top-level key and ignores other keys.
        CanMessJsonList canMessJsonList = new Gson().fromJson(json, CanMessJsonList.class);
        // an unreadable or empty file yields no list
        if (canMessJsonList == null) {
            return;
        }
        canMessJsonList.upload(device);
    }

    public static void loadCanLog(DeviceFacade device, String filePath){
        String json = readLineByLineJava8(filePath);
        CanMessJsonList canMessJsonList = new Gson().fromJson(json, CanMessJsonList.class);
        if (canMessJsonList == null) {
            return;
        }
        canMessJsonList.uploadCanLog(device);
    }

    private static String readLineByLineJava8(String filePath)
    {
        StringBuilder contentBuilder = new StringBuilder();

        try (Stream<String> stream = Files.lines( Paths.get(filePath), StandardCharsets.UTF_8))
        {
            // Every line, the last included, gets a newline, so the text ends with one; JSON
            // parsing ignores that whitespace.
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        }
        catch (Exception e)
        {
            // A missing or unreadable file is only logged. The method returns whatever was read,
            // often an empty string, which load then treats as no list.
            e.printStackTrace();
        }

        return contentBuilder.toString();
    }

    private static void writeLineByLineJava8(String filePath, String line) throws IOException {
        // Opening the writer truncates any existing file, so save replaces the previous content
        // rather than appending to it.
        PrintWriter writer = new PrintWriter(filePath, "UTF-8");
        writer.println(line);
        writer.close();
    }

    public static void save(String filePath, List<J1939SpnSensor> spnSensors){
        CanMessJsonList canMessJsonList = new CanMessJsonList();
        spnSensors.forEach(j1939SpnSensor -> {
            canMessJsonList.addCanMess(j1939SpnSensor.getStrPGN(), j1939SpnSensor.getDataField());
        });
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(canMessJsonList);
        try {
            writeLineByLineJava8(filePath, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
