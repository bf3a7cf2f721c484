/*
 * A fixed static table of BLE company ids, in the "0x" plus four hex digit form parseRawData
 * builds, mapped to names; a key match makes ComandController drop the advertisement.
 */
package ua.lannolia.service;

import java.util.HashMap;
import java.util.Map;

public class CompanyBlackList {
    private static Map<String,String> company = new HashMap<>();

    static {
        company.put("0x0006","Microsoft");
        company.put("0x004C","Apple, Inc.");
        company.put("0x0075","Samsung Electronics Co. Ltd.");
        company.put("0x0157","Anhui Huami Technology Co. Ltd.");
        company.put("0x012D","Sony Corporation");
        company.put("0x0056","Sony Ericsson Mobile Communications");
        company.put("0x0057","Harman International Industries, Inc.");
    }

    public static Map<String, String> getCompany() {
        return company;
    }
}
