/*
 * Loads CAN log parameter definitions from a semicolon-separated file into a list of CANlogSpn,
 * one per valid line. A shared instance is built at class load and returned by getCaNlogFile; a
 * missing file prints the error and leaves the list empty.
 */
package ua.lannolia.dao.scaner;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ua.lannolia.function.SignedFunction;

public class CANlogFile {
	private static CANlogFile caNlogFile = new CANlogFile();
	private List<CANlogSpn> caNlogSpns = new ArrayList<CANlogSpn>();
	
	public static CANlogFile getCaNlogFile() {return caNlogFile;}
	
	public List<CANlogSpn> getCaNlogSpns() {return caNlogSpns;}

	public CANlogFile() {
		Scanner scanner = null;
		try {
			scanner = new Scanner(new FileReader("src/main/resources/ua/lannolia/csv/CANlog.csv"));
		} catch (FileNotFoundException e) {
			System.out.println("CANlog.csv Not prsent");
			e.printStackTrace();
			return;
		}
		
		int strigErr=0;
		while (scanner.hasNextLine()) {
			// Columns: pgn, spnOffset, spnLength, spn, name, resolution, offset, units, globalID,
			// sign flag; resolution comes before offset here, unlike the BLE file.
			String[] str = scanner.nextLine().split(";");
			strigErr++;
			try {
				int pgn = Integer.parseInt(str[0]);
				int spnOffset =  Integer.parseInt(str[1]);
				int spnLength =  Integer.parseInt(str[2]);
				int spn = Integer.parseInt(str[3]);
				String spnName = str[4];
				double resolution = Double.parseDouble(str[5]);
				double offsetValue = Double.parseDouble(str[6]);
				String units = str[7];
				int globalID = Integer.parseInt(str[8]);
				int signedType;
				// Only the exact text "signed" picks the signed id; all other text gives unsigned.
				if(str[9].equals("signed"))signedType = SignedFunction.signedLittleEnd.getId(); else signedType = SignedFunction.unSignedLittleEnd.getId();
				
				CANlogSpn temp = new CANlogSpn(globalID, pgn, spn, spnOffset, spnLength, spnName, units, offsetValue, resolution);
				// CANlogSpn has no constructor that takes the sign id, so it is set here.
				temp.setSignedType(signedType);
				caNlogSpns.add(temp);
				
				
			}catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("CANlog.csv string error: "+ strigErr);
			}	
		}
		scanner.close();
		
	}
	
	
	

}
