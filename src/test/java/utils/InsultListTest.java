/*
 * Checks that getResponse finds a pair's comeback after the pair left the live lists, and throws
 * CustomExceptions for text outside the game.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import utils.exceptions.CustomExceptions;

class InsultListTest {

    @Test
    void responseOfDealtPairAndUnknownInsult() throws Exception {
        InsultList list = new InsultList();
        // The same index is removed from both lists, keeping them aligned.
        String insult = list.getInsults().remove(3);
        String comeback = list.getComebacks().remove(3);
        assertEquals(comeback, list.getResponse(insult));
        assertThrows(CustomExceptions.class, () -> list.getResponse("No és del joc"));
    }
}
