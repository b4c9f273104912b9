/*
 * Checks StringOperation.sansAccent: accented letters become plain ones, some letters become two
 * letters such as Æ to AE, and text outside code points 192 to 255 passes through unchanged, as
 * does the empty string.
 */
package prinelio.ortb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 19: accent removal. */
public class StringOperationTest {

    @Test
    public void accentedLettersAreReplaced() {
        assertEquals("Ca a ete leve a Sao Tome", StringOperation.sansAccent("Ça a été levé à São Tomé"));
        assertEquals("AEIOUYNaeiouyn", StringOperation.sansAccent("ÀÉÎÕÜÝÑàéîõüýñ"));
        // × and ÷ fall inside 192 to 255 yet become * and /, while Þ and þ stay as they are.
        assertEquals("2*3/4 Þþ", StringOperation.sansAccent("2×3÷4 Þþ"));
    }

    @Test
    public void twoLetterReplacementsShiftTheRest() {
        assertEquals("AEte", StringOperation.sansAccent("Æté"));
        assertEquals("aeAEe", StringOperation.sansAccent("æÆé"));
    }

    @Test
    public void textOutside192To255IsKept() {
        assertEquals("abc ¿ Œ € ā", StringOperation.sansAccent("abc ¿ Œ € ā"));
        assertEquals("", StringOperation.sansAccent(""));
    }
}
