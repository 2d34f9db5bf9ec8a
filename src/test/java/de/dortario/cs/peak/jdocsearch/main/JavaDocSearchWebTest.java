/*
 * Starts a local HTTP server as this JVM's proxy, serving the test Javadoc folder. It then checks
 * a search over http and the search window: its default results after loading, a typed query run
 * by the button, and a parse error after Enter.
 */
package de.dortario.cs.peak.jdocsearch.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the http source and the window against stubs/JavadocSiteStub.java, reached as the proxy.
 */
public class JavaDocSearchWebTest {

    private static Process site;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the server take a free port; it serves the test folder under the given base
        // path.
        site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/JavadocSiteStub.java", "0",
                "src/test/resources/apidocs", "/javadoc/ormlite-core/").redirectErrorStream(true).start();
        // Reading the first printed line blocks until the server is listening and yields its port.
        String started = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", started.replaceAll(".*:(\\d+) .*", "$1"));
    }

    @AfterClass
    public static void stopSite() {
        site.destroy();
    }

    @Test
    public void searchForKeywordsFetchesAnHttpSite() {
        assertTrue(JavaDocSearch.searchForKeywords(Collections.singletonList("press key"),
                "http://ormlite.com/javadoc/ormlite-core"));
    }

    @Test
    public void windowListsTheDefaultQueryThenTypedOnes() throws Exception {
        JavaDocSearchUi.main(new String[0]);
        JButton search = null;
        // Polls every 100 ms for up to 300 tries until the second button exists and is enabled,
        // taken as loading having finished.
        for (int i = 0; i < 300 && (search == null || !search.isEnabled()); i++) {
            Thread.sleep(100);
            search = find(JButton.class, 1);
        }
        SwingUtilities.invokeAndWait(() -> { }); // lets loaded() finish its search
        JTextField query = find(JTextField.class, 0);
        JTextArea result = find(JTextArea.class, 0);
        assertEquals(100, find(JProgressBar.class, 0).getValue());
        assertTrue(result.getText(), result.getText().startsWith("Found 2 hits\n") && result.getText().contains("\tsetPosition\t"));

        JButton button = search;
        // Text and click run on the event thread, and invokeAndWait returns only after the click's
        // action listeners ran.
        SwingUtilities.invokeAndWait(() -> {
            query.setText("getbuttons");
            button.doClick();
        });
        assertTrue(result.getText(), result.getText().startsWith("Found 1 hits\n1\torg.example.input\tMouse\tgetButtons\t"));

        SwingUtilities.invokeAndWait(() -> {
            query.setText("name:(");
            // An unbalanced parenthesis cannot be parsed; a released Enter key is dispatched
            // straight to the field to run the search.
            query.dispatchEvent(new KeyEvent(query, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertTrue(result.getText(), result.getText().startsWith("Cannot parse 'name:('"));
        SwingUtilities.getWindowAncestor(result).dispose();
    }

    /** The index-th component of the type in the open windows, breadth first. */
    private static <T> T find(Class<T> type, int index) {
        // Breadth first: each container's children are appended while the loop walks the list.
        // index-- counts matches down, so index 1 skips the first match and returns the second;
        // with fewer matches the result is null.
        List<Component> parts = new ArrayList<Component>(Arrays.asList(Frame.getFrames()));
        for (int i = 0; i < parts.size(); i++) {
            Component part = parts.get(i);
            if (type.isInstance(part) && index-- == 0) {
                return type.cast(part);
            }
            if (part instanceof Container) {
                parts.addAll(Arrays.asList(((Container) part).getComponents()));
            }
        }
        return null;
    }
}
