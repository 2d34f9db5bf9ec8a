/*
 * Loads a JavaDoc page by its path relative to the documentation root, returning the parsed HTML.
 */
package source;

import java.io.IOException;

import org.jsoup.nodes.Document;

public interface IJDocSource {
    public Document getFile(String relativePath) throws IOException;
}
