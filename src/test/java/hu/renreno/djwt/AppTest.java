/*
 * Checks that App.main prints exactly one greeting line whatever its arguments, by swapping
 * System.out for a buffer during the call.
 */
package hu.renreno.djwt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppTest {

    @Test
    public void mainPrintsGreetingWhateverTheArguments() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut( new PrintStream( out, true ) );
        try {
            App.main( new String[] { "ignored" } );
        } finally {
            // Restoring in finally keeps later tests printing to the real console even if main
            // throws.
            System.setOut( original );
        }
        assertEquals( "Hello World!" + System.lineSeparator(), out.toString() );
    }
}
