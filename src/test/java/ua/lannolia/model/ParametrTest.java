/*
 * Checks Parametr's command logic. setValue alone does not mark the parameter changed. getComand
 * returns a setparam line only when the reply map holds the id with a different value, returns an
 * empty string when the id is absent, and marks the parameter synced when the reply equals its
 * value.
 */
package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ParametrTest {

    @Test
    void comandOnlyWhenReplyDiffersAndEqualReplyMarksSynced() {
        Parametr parametr = new Parametr("0245", "1.2.3.4");
        parametr.setValue("5.6.7.8");
        assertFalse(parametr.isChange());

        // A differing reply yields the command but leaves isChange false, because the tracker has
        // not yet reported the new value.
        assertEquals("setparam 0245 5.6.7.8;", parametr.getComand(Map.of("0245", "1.2.3.4")));
        assertFalse(parametr.isChange());

        // A reply for another id, 0246, neither produces a command nor changes the flag.
        assertEquals("", parametr.getComand(Map.of("0246", "5.6.7.8")));
        assertFalse(parametr.isChange());

        // A reply equal to the set value needs no command and is what makes isChange true.
        assertEquals("", parametr.getComand(Map.of("0245", "5.6.7.8")));
        assertTrue(parametr.isChange());
    }
}
