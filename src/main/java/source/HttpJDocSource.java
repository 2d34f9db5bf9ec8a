/*
 * Fetches JavaDoc pages over HTTP, appending the relative path to a base URL and parsing the
 * response with jsoup.
 */
package source;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HttpJDocSource implements IJDocSource {

    private String javaDocUri;

    public HttpJDocSource(String javaDocUri) {
        super();

        // Plain concatenation in getFile needs the slash: "docs" plus "allclasses-noframe.html"
        // becomes "docs/allclasses-noframe.html".
        if (!javaDocUri.endsWith("/")) {
            System.out.println("appending /");
            javaDocUri += "/";
        }
        this.javaDocUri = javaDocUri;
    }

    @Override
    public Document getFile(String relativePath) throws IOException {

        return Jsoup.connect(javaDocUri + relativePath).get();

    }

}
