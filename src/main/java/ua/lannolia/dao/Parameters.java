/*
 * Holds one parameter's type, id and name, with Lombok generating the accessors, equals, hashCode
 * and toString; getparam turns the id into a request.
 */
package ua.lannolia.dao;

import lombok.Data;
import ua.lannolia.communication.Communication;

@Data
public class Parameters {
	private String type;
	private String id;
	private String name;

	/** Asks the tracker for this parameter. */
	public void getparam(Communication communication) {
		// For id 0245 the text sent is "getparam 0245;".
		communication.writeString("getparam " + id + ";");
	}
}
