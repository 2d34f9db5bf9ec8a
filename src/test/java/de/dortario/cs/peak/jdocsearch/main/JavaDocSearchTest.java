/*
 * Runs JavaDocSearch both as a separate JVM, checking its printed lines, and through
 * searchForKeywords against the test Javadoc folder. It also covers the case where indexing fails
 * and only an error line is printed.
 */
package de.dortario.cs.peak.jdocsearch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import parser.JDocsParserTest;

public class JavaDocSearchTest {

    private static final String DATA = JDocsParserTest.DATA.getPath();

    @Test
    public void mainPrintsWhetherAKeywordOccursThenEachHit() throws Exception {
        // The scratch folder becomes the child's working directory, and apidocs sits under it at
        // the relative path given, so a lookup of that path from there finds the copied test data.
        File scratch = Files.createTempDirectory(new File("target").toPath(), "main").toFile();
        File apidocs = new File(scratch, "D:/PEAKS/Libraries/downloads/geotools/apidocs");
        apidocs.getParentFile().mkdirs();
        // waitFor keeps main from starting before the copy is complete.
        new ProcessBuilder("cp", "-r", DATA, apidocs.getPath()).start().waitFor();

        // The child uses this JVM and classpath; with stderr merged into the output, any error
        // text would break the expected lines.
        Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), JavaDocSearch.class.getName())
                .directory(scratch).redirectErrorStream(true).start();
        String out = new String(main.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        String keyboard = "org.example.input\tKeyboard\tsetKey\tsetKey(char key)\tvoid\t | "
                + "Types one key, as if the user would press any key on the keyboard.";
        String mouse = "org.example.input\tMouse\tsetPosition\tsetPosition(int x, int y)\tvoid\t | "
                + "Moves the mouse pointer, or the pen of a tablet, to x and y.";
        List<String> lines = Arrays.asList(out.trim().split("\n"));
        // Expected: the boolean result first, then setKey's and setPosition's lines twice; out is
        // passed as the failure message so the whole output shows.
        assertEquals(out, Arrays.asList("true", keyboard, mouse, keyboard, mouse), lines);
    }

    @Test
    public void searchForKeywordsTellsWhetherAKeywordOccursInAFolder() {
        assertTrue(JavaDocSearch.searchForKeywords(Collections.singletonList("mouse"), DATA));
        assertFalse(JavaDocSearch.searchForKeywords(Collections.singletonList("trackball"), DATA));

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err));
        try {
            // A folder below the data root fails to index, so the call returns false and prints
            // only the line checked below.
            assertFalse(JavaDocSearch.searchForKeywords(Collections.singletonList("mouse"), DATA + "/org"));
        } finally {
            System.setErr(stderr);
        }
        assertEquals("error occured while indexing the document", err.toString().trim());
    }
}
