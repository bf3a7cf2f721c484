/*
 * Saves and restores lists of BLE messages as JSON files: save copies each BleSpnSensor's MAC,
 * name, RSSI, data field and company id into records and writes them pretty-printed with Gson,
 * while load parses a file back and replays every record into a DeviceFacade through
 * ressiveBleMess, in file order. I/O failures are printed, not thrown.
 */
package ua.lannolia.dao.blejson;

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

import lombok.Data;
import ua.lannolia.dao.scaner.BleSpnSensor;
import ua.lannolia.model.DeviceFacade;

@Data
public class BleMessListJson {

	
	/**
	 * Gson uses this field name as the top-level JSON key, so saved files depend on it.
	 */
	List<BleMessJson> bleMesseges = new ArrayList<>();
	
	public void addbleMess(String mac, String devName, int rssi, String dataFiled, String companyId) {
		bleMesseges.add(new BleMessJson(mac, devName, rssi, dataFiled, companyId));
	}

	public void upload(DeviceFacade device) {
		bleMesseges.forEach(bleMessJson-> device.ressiveBleMess(bleMessJson.getMac(), bleMessJson.getDevName(), bleMessJson.getRssi(), 
					bleMessJson.getDataFiled(), bleMessJson.getCompanyId()));
	}
	
	public static void load(DeviceFacade device, String filePath) {
		String json = readLineByLineJava8(filePath);
		BleMessListJson bleMessListJson = new Gson().fromJson(json, BleMessListJson.class);
		// an unreadable or empty file yields no list
		if (bleMessListJson == null) {
			return;
		}
		bleMessListJson.upload(device);
	}
	
	private static String readLineByLineJava8(String filePath) {
	    StringBuilder contentBuilder = new StringBuilder();
	 
	    try (Stream<String> stream = Files.lines(Paths.get(filePath), StandardCharsets.UTF_8))
	    {
	        // Each line gets a trailing newline; on a read failure whatever was read so far is
	        // returned, possibly an empty string.
	        stream.forEach(s -> contentBuilder.append(s).append("\n"));
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    return contentBuilder.toString();
	}
	private static void writeLineByLineJava8(String filePath, String line) throws IOException {
		// PrintWriter creates or truncates the file, so each save replaces the previous contents.
		PrintWriter writer = new PrintWriter(filePath, "UTF-8");
		writer.println(line);
		writer.close();
	}
	public static void save(String filePath, List<BleSpnSensor> spnSensors) {
		BleMessListJson bleMessListJson = new BleMessListJson();
		
		spnSensors.forEach(
			bleSpnSensor-> 
			bleMessListJson.addbleMess
				(
					bleSpnSensor.getPgnMacID(),
					bleSpnSensor.getDevName(),
					bleSpnSensor.getRssi(),
					bleSpnSensor.getDataFiled(),
					bleSpnSensor.getCompanyID()
				)
		);
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String json = gson.toJson(bleMessListJson);
		try {
			writeLineByLineJava8(filePath, json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
