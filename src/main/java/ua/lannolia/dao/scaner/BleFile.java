/*
 * Loads BLE parameter definitions from a semicolon-separated file into a list, one BleSpn per
 * valid line. A shared instance is built when the class is first loaded and is returned by
 * getBleFile. The public constructor repeats the load for any new instance.
 */
package ua.lannolia.dao.scaner;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ua.lannolia.function.SignedFunction;

public class BleFile {
	private static BleFile bleFile = new BleFile();
	private List<BleSpn> spns = new ArrayList<BleSpn>();
	
	public List<BleSpn> getSpns() {
		return spns;
	}
	
	public static BleFile getBleFile() {
		return bleFile;
	}

	public BleFile() {
		Scanner scanner = null;
		try {
			// The relative path is resolved against the process working directory; if the file is
			// absent, the error is printed and the list stays empty.
			scanner = new Scanner(new FileReader("src/main/resources/ua/lannolia/csv/BLE.csv"));
		} catch (FileNotFoundException e) {
			System.out.println("BLE.csv Not prsent");
			e.printStackTrace();
			return;
		}
		
		int strigErr=0;
		while (scanner.hasNextLine()) {
			// Expected columns: spn, name, unit, offset, resolution, spnOffset, spnLength,
			// globalID, sign flag.
			String[] str = scanner.nextLine().split(";");
			strigErr++;
			try {
			int spn = Integer.parseInt(str[0]);
			String name = str[1];
			String unit = str[2];
			double offset = Double.parseDouble(str[3]);
			double resolution = Double.parseDouble(str[4]);
			int spnOffset =  Integer.parseInt(str[5]);
			int spnLength =  Integer.parseInt(str[6]);
			int globalID = Integer.parseInt(str[7]);
			int signedType;
			// Only the exact text "signed" picks the signed id; any other text, even "Signed",
			// gives unsigned.
			if(str[8].equals("signed"))signedType = SignedFunction.signedLittleEnd.getId(); else signedType = SignedFunction.unSignedLittleEnd.getId();
			
			BleSpn temp = new BleSpn(globalID, spn, spnOffset, spnLength, name, unit, offset, resolution, signedType);
			spns.add(temp);
			}catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("BLE.csv string error: "+ strigErr);
			}
		}
		System.out.println("Finish");
		scanner.close();
	}
}
