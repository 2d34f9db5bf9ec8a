/*
 * Supplies the shared test folder and an index helper. It checks how JDocsCIndexParser reads class
 * index layouts and how class pages turn into one indexed entry per method row.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.queryparser.classic.ParseException;
import org.jsoup.Jsoup;
import org.junit.Test;

import lucene.LuceneHandler;
import source.FolderJDocSource;
import source.IJDocSource;

public class JDocsParserTest {

    public static final File DATA = new File("src/test/resources/apidocs");

    /**
     * Each call builds a fresh handler, lets the class index parser fill its writer from the
     * source, then returns the handler for querying.
     */
    public static LuceneHandler index(IJDocSource source) throws IOException {
        LuceneHandler handler = new LuceneHandler();
        new JDocsCIndexParser(source).parseClassIndex(handler.getIndexWriter());
        return handler;
    }

    @Test
    public void readsBothClassIndexLayoutsAndRefusesAnUnknownOne() throws Exception {
        IJDocSource folder = new FolderJDocSource(DATA);
        // *:* matches every document: four entries across the folder's classes.
        assertTrue(index(folder).query("*:*").startsWith("Found 4 hits\n"));

        String container = "<table><tr><td><a href='org/example/input/Keyboard.html'>Keyboard</a></td></tr></table>"
                + "<div class='indexContainer'><ul><li><a href='org/example/input/Mouse.html'>Mouse</a></li></ul></div>";
        // Only the class index page is replaced; with an indexContainer present, its Mouse link is
        // read and the table's Keyboard link is not.
        IJDocSource newer = path -> path.equals("allclasses-noframe.html") ? Jsoup.parse(container) : folder.getFile(path);
        String hits = index(newer).query("*:*");
        assertTrue(hits, hits.startsWith("Found 2 hits\n") && !hits.contains("Keyboard"));

        // Every page is a plain list with neither a table nor an indexContainer, which is refused.
        IJDocSource unknown = path -> Jsoup.parse("<ul><li><a href='org/example/input/Mouse.html'>Mouse</a></li></ul>");
        assertThrows(IllegalArgumentException.class, () -> index(unknown));
    }

    @Test
    public void indexesEachMethodRowOfBothPageLayouts() throws IOException, ParseException {
        LuceneHandler handler = index(new FolderJDocSource(DATA));
        // Lowercase names still match; each hit line is its number, the fields tab-separated, and
        // a trailing tab.
        assertEquals("Found 1 hits\n1\torg.example.input\tKeyboard\tsetKey\tsetKey(char key)\tvoid\t"
                + "Types one key, as if the user would press any key on the keyboard.\t\n", handler.query("name:setkey"));
        assertEquals("Found 1 hits\n1\torg.example.input\tMouse\tsetPosition\tsetPosition(int x, int y)\tvoid\t"
                + "Moves the mouse pointer, or the pen of a tablet, to x and y.\t\n", handler.query("name:setposition"));
        // KeyCodes has no method summary and is passed over.
        assertTrue(handler.query("class:keycodes").startsWith("Found 0 hits"));

        // A method summary page that the class parser does not accept makes its constructor throw.
        String unmarked = "<h2><font>p</font></h2><a name='method_summary'></a><table><tr><td>void</td><td><code>run()</code></td></tr></table>";
        assertThrows(IllegalArgumentException.class,
                () -> new JDocsClassParser("Task", Jsoup.parse(unmarked), handler.getIndexWriter()));
    }
}
