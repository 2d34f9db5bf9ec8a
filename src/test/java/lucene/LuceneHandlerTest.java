/*
 * Indexes the test Javadoc folder once and checks LuceneHandler's keyword checks, per-keyword
 * result lines and query output.
 */
package lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.apache.lucene.queryparser.classic.ParseException;
import org.junit.BeforeClass;
import org.junit.Test;

import parser.JDocsParserTest;
import source.FolderJDocSource;

public class LuceneHandlerTest {

    private static LuceneHandler handler;

    @BeforeClass
    public static void indexTestData() throws Exception {
        handler = JDocsParserTest.index(new FolderJDocSource(JDocsParserTest.DATA));
    }

    @Test
    public void searchesSpacedKeywordsAsPhrasesWithOneWordBetween() {
        // setKey's documentation says 'press any key', so 'press key' matches with one word
        // between, but the reversed order does not.
        assertTrue(handler.queryKeywords(Collections.singletonList("press key")));
        assertFalse(handler.queryKeywords(Collections.singletonList("key press")));

        String line = "org.example.input\tKeyboard\tsetKey\tsetKey(char key)\tvoid\t | "
                + "Types one key, as if the user would press any key on the keyboard.";
        // One line per keyword, with the fields tab-separated and ' | ' before the documentation;
        // both keywords yield setKey's line.
        assertEquals(Arrays.asList(line, line), handler.retrieveFoundKeywords(Arrays.asList("press key", "keyboard")));
    }

    @Test
    public void queriesAllFieldsUnlessOneIsNamed() throws Exception {
        // getButtons is found by its class alone, setPosition by its class and documentation.
        String hits = handler.query("mouse");
        assertTrue(hits, hits.startsWith("Found 2 hits\n") && hits.contains("\tgetButtons\t"));
        // A named field limits the query to that field; set* matches the two method names starting
        // with set.
        hits = handler.query("name:set*");
        assertTrue(hits, hits.startsWith("Found 2 hits\n") && hits.contains("\tsetKey\t") && hits.contains("\tsetPosition\t"));
        // An unbalanced parenthesis surfaces as the parser's ParseException.
        assertThrows(ParseException.class, () -> handler.query("name:("));
    }
}
