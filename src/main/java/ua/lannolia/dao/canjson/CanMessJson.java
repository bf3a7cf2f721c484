/*
 * One CAN message as a PGN string plus its data field, in the form Gson reads and writes.
 */
package ua.lannolia.dao.canjson;

import lombok.Data;

@Data
public class CanMessJson {
    private String pgn;
    private String dataField;

    public CanMessJson(String pgn, String dataField) {
        this.pgn = pgn;
        this.dataField = dataField;
    }
}
