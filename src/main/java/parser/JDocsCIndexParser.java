/*
 * Reads the JavaDoc class index from the given source, follows every class link in it and hands
 * each loaded class page to JDocsClassParser, which adds that page's methods to the shared Lucene
 * IndexWriter. After each link a "progress" property change is fired to listeners registered
 * through getPropChangeSupport. Class pages that throw while loading or parsing are passed over,
 * and the loop goes on. Once all links are done the writer is committed and closed, so the caller
 * cannot add to it afterwards.
 */
package parser;

import java.beans.PropertyChangeSupport;
import java.io.IOException;

import org.apache.lucene.index.IndexWriter;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import source.IJDocSource;

/**
 * Parses a JavaDoc class index for package+class information.
 */
public class JDocsCIndexParser {

    private static final String DEFAULT_CLASS_INDEX = "allclasses-noframe.html";

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private IJDocSource source;

    /**
     * Specifies the source the JavaDoc files are read from.
     */
    public JDocsCIndexParser(IJDocSource source) {
        this.source = source;
    }

    /**
     * Parses the JavaDocs, writing all available data from the JavaDoc into the
     * IndexWriter. The writer is committed and closed afterwards.
     *
     * @see parser.JDocsClassParser
     */
    public void parseClassIndex(IndexWriter indexWriter) throws IOException {
        Document doc = source.getFile(DEFAULT_CLASS_INDEX);
        Element indexContainer = getIndexContainer(doc);
        Elements links = indexContainer.getElementsByTag("a");
        // Cached once because it is the divisor for the progress percentage; with an empty index
        // the loop never runs, so no division by zero occurs.
        int linksAmount = links.size();

        for (int i = 0; i < linksAmount; i++) {
            Element link = links.get(i);

            String className = link.text();
            String docLocation = link.attr("href");

            try {
                Document classDocument = source.getFile(docLocation);

                new JDocsClassParser(className, classDocument, indexWriter);

            } catch (IllegalArgumentException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Integer percentage of links already started: with 200 links the first reports 0 and
            // the last reports 199*100/200 = 99.
            pcs.firePropertyChange("progress", null, i * 100 / linksAmount);
        }

        // Commit must come before close so the documents added by every JDocsClassParser are
        // persisted.
        indexWriter.commit();
        indexWriter.close();
    }

    /**
     * Obtains the element of the index file which lists all existing classes.
     *
     * @throws IllegalArgumentException
     *             when no index can be found, maybe because of an unknown JavaDoc
     *             layout.
     */
    private Element getIndexContainer(Document doc) {

        // layout with an indexContainer element
        Elements divIndexContainers = doc.getElementsByClass("indexContainer");
        // Newer layouts wrap the class list in an element with class indexContainer; the first
        // such element is used.
        if (!divIndexContainers.isEmpty()) {
            return divIndexContainers.first();
        }

        // table based layout
        Elements tables = doc.getElementsByTag("table");
        // Older layouts list classes in tables; the first table in the page is taken.
        if (!tables.isEmpty())
            return tables.first();

        System.out.println("maybe try something else?");

        // Thrown outside the per-link try block, so it propagates out of parseClassIndex and
        // nothing is committed.
        throw new IllegalArgumentException("Can't find index container");
    }

    public PropertyChangeSupport getPropChangeSupport() {
        return this.pcs;
    }
}
