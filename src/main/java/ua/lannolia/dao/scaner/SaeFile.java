/*
 * Reads an SPN catalogue from SAE.csv once, when the eager singleton is created, and indexes it
 * three ways: a list in file order, a map by SPN number, and lists grouped by PGN in ascending PGN
 * order. Each semicolon-separated row becomes one J1939Spn, and rows that fail to parse are
 * skipped and reported by row number. If the file cannot be opened, all three collections stay
 * empty.
 */
package ua.lannolia.dao.scaner;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class SaeFile {

	private static SaeFile saeFile = new SaeFile();

	private List<J1939Spn> spns = new ArrayList<J1939Spn>();
	private Map<Integer, List<J1939Spn>> pgns = new TreeMap<Integer, List<J1939Spn>>();
	private Map<Integer, J1939Spn> j1939Lib = new HashMap<Integer, J1939Spn>();

	public List<J1939Spn> getSpns() {
		return spns;
	}

	public SaeFile() {
		Scanner scanner = null;
		try {
			// The path is resolved against the process working directory, not the classpath.
			scanner = new Scanner(new FileReader("src/main/resources/ua/lannolia/csv/SAE.csv"));
		} catch (FileNotFoundException e) {
			System.out.println("SAE.csv Not present");
			e.printStackTrace();
		}
		if (scanner == null) {
			return;
		}
		int strigErr = 0;
		String[] str;
		while (scanner.hasNextLine()) {
			str = scanner.nextLine().split(";");
			strigErr++;
			try {
				// Columns 1 and 2 are read but unused; a row with fewer than 11 fields or a
				// non-numeric number column lands in the catch and is skipped.
				int pgn = Integer.parseInt(str[0]);
				@SuppressWarnings("unused")
				String paramGroupLabel = str[1];
				@SuppressWarnings("unused")
				String pgnLength = str[2];			
				int spnOffset = Integer.parseInt(str[3]);
				int spnLength = Integer.parseInt(str[4]);
				int spn = Integer.parseInt(str[5]);
				String spnName = str[6];
				double resolution = Double.parseDouble(str[7]);
				double offsetValue = Double.parseDouble(str[8]);
				String units = str[9];
				int globalID = Integer.parseInt(str[10]);
				J1939Spn temp = new J1939Spn(globalID, pgn, spn, spnOffset, spnLength, spnName, units, offsetValue,
						resolution);
				// A repeated SPN replaces the earlier entry here, while spns keeps both.
				j1939Lib.put(spn, temp);
				spns.add(temp);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println("SAE.csv string error: " + strigErr);
			}
		}
		System.out.println("Finish");
		scanner.close();
		// Runs after the loop because it groups whatever spns holds.
		loadPgns();
	}

	public Map<Integer, J1939Spn> getJ1939Lib() {
		return j1939Lib;
	}

	public static SaeFile getSaeFile() {
		return saeFile;
	}

	public void updatePgn(int pgn, String dataField) {
		if (pgns.containsKey(pgn)) {
			for (J1939Spn spn : pgns.get(pgn)) {
			}
		}
	}

	private void loadPgns() {
		for (J1939Spn spn : spns) {
			if (!pgns.containsKey(spn.getPgn())) {
				pgns.put(spn.getPgn(), new ArrayList<J1939Spn>());
			}
			pgns.get(spn.getPgn()).add(spn);
		}
	}
}
