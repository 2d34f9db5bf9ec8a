/*
 * Loads JavaDoc pages from a local folder, resolving each relative path against the root directory
 * and parsing the file with jsoup.
 */
package source;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FolderJDocSource implements IJDocSource {

    private File root;

    public FolderJDocSource(File root) {
        super();
        this.root = root;
    }

    @Override
    public Document getFile(String relativePath) throws IOException {
        File f = new File(root, relativePath);

        // A null charset makes jsoup detect the encoding from the page itself.
        return Jsoup.parse(f, null);
    }

}
