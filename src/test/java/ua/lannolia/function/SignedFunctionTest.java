/*
 * Checks that every name offered by getObservableList maps back to a constant with that name, and
 * that an unknown or null name gives unSignedLittleEnd.
 */
package ua.lannolia.function;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SignedFunctionTest {

    @Test
    void listedNamesLookUpTheirTypeAndUnknownFallsBackToUnsigned() {
        for (String name : SignedFunction.getObservableList()) {
            assertEquals(name, SignedFunction.getEnumByName(name).getName());
        }
        assertEquals(SignedFunction.signedLittleEnd, SignedFunction.getEnumByName("Signed, little endian"));
        // A name that is not in the list, such as "Float", takes the fallback instead of throwing.
        assertEquals(SignedFunction.unSignedLittleEnd, SignedFunction.getEnumByName("Float"));
        assertEquals(SignedFunction.unSignedLittleEnd, SignedFunction.getEnumByName(null));
    }
}
