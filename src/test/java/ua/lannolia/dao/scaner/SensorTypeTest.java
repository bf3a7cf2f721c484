/*
 * Round-trips every SensorType through its code and through its display name. It then checks that
 * an unknown code, a null code and an unknown name all fall back to INTERNAL.
 */
package ua.lannolia.dao.scaner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SensorTypeTest {

    @Test
    void codeAndNameLookupsFindEachTypeAndFallBackToInternal() {
        for (SensorType type : SensorType.values()) {
            assertEquals(type, SensorType.getEnum(type.getCode()));
            assertEquals(type, SensorType.getEnumByName(type.toString()));
        }
        assertEquals(SensorType.INTERNAL, SensorType.getEnum("99"));
        // A null code matches no constant, because getEnum calls equals on the constant's code
        // rather than on the argument.
        assertEquals(SensorType.INTERNAL, SensorType.getEnum(null));
        assertEquals(SensorType.INTERNAL, SensorType.getEnumByName("GPS"));
    }
}
