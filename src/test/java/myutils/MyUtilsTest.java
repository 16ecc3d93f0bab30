/*
 * Runs MyUtils.main with System.out captured and restores it in finally, so later output is not
 * lost. The first printed line must be the MD5 of hola, and some line must read pom.xml. Also
 * expects Exec to return -1 for a command that cannot start.
 */
package myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class MyUtilsTest {

    @Test
    public void trialRunPrintsMd5AndListing() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            MyUtils.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        List<String> lines = Arrays.asList(out.toString().split("\\R"));
        assertEquals("4d186321c1a7f0f354b297e8914ab240", lines.get(0));
        assertTrue(lines.contains("pom.xml"), out.toString());
    }

    @Test
    public void commandThatCannotStartGivesMinusOne() {
        assertEquals(-1, new Exec().executeComand("no-existe-este-comando-xyz"));
    }
}
