/*
 * Turns one JavaDoc class page into Lucene documents, one per method row of the method summary,
 * each holding package, class, method name, signature, return type and documentation text. All the
 * work happens in the constructor. It finds the package heading, the summary table and its rows by
 * trying selectors for several JavaDoc layouts in turn, and any failed lookup throws
 * IllegalArgumentException. Documentation is looked up separately, across the whole page, by the
 * method name.
 */
package parser;

import java.io.IOException;

import lucene.LuceneFields;

import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A class method parser for different JavaDoc layouts.
 *
 */
public class JDocsClassParser {

    /**
     * Only adds documents to the writer; committing and closing stay with the caller.
     */
    public JDocsClassParser(String className, Document doc, IndexWriter writer) throws IOException {
        /*
         * Package
         */
        Element packageElement = getPackage(doc);
        String packageField = packageElement.text();

        /*
         * Method summary.
         */
        Element methodSummary = getMethodSummary(doc);

        Elements rows = getMethodRows(methodSummary);

        /*
         * Iterate over the individual rows in the method summary and parse out the
         * contents.
         */
        for (Element row : rows) {

            Elements cols = row.select("td");
            // Rows with fewer than two cells are not indexed.
            if (cols.size() >= 2) { // return type column and signature column

                // return
                Element returnCol = cols.first();
                String returnField = returnCol.text();

                // signature
                Element signatureCol = cols.last();
                Elements signatureCode = signatureCol.select("code");
                // The first code element of the last cell holds the signature text, e.g. "add(int
                // index, E element)".
                String signatureField = signatureCode.first().text();

                // method name
                int brace = signatureField.indexOf("(");
                // The name is everything before the first "(": "add(int index, E element)" gives
                // "add".
                String methodName = signatureField.substring(0, brace);

                // documentation
                signatureCol.select("block");
                // Every entry whose text contains the name is appended, so overloads of one name
                // share the same documentation text.
                String documentation = getDocumentation(doc, methodName);

                org.apache.lucene.document.Document luceneDoc = new org.apache.lucene.document.Document();

                luceneDoc.add(new TextField(LuceneFields.FIELD_CLASSPACKAGE, packageField, Field.Store.YES));
                luceneDoc.add(new TextField(LuceneFields.FIELD_CLASS, className, Field.Store.YES));
                luceneDoc.add(new TextField(LuceneFields.FIELD_NAME, methodName, Field.Store.YES));
                luceneDoc.add(new TextField(LuceneFields.FIELD_SIGNATURE, signatureField, Field.Store.YES));
                luceneDoc.add(new TextField(LuceneFields.FIELD_RETURN, returnField, Field.Store.YES));
                luceneDoc.add(new TextField(LuceneFields.FIELD_DOCUMENTATION, documentation, Field.Store.YES));

                writer.addDocument(luceneDoc);
            }

        }

    }

    /**
     * Tries the older pre-then-sibling layout first, and the newer blockList layout only when no
     * pre element mentions the method name.
     */
    private String getDocumentation(Document doc, String methodName) {

        StringBuilder documentation = new StringBuilder("");

        // Builds a selector such as "pre:contains(add)", which matches every pre element whose
        // text includes the name.
        Elements signatures = doc.select(new StringBuilder("pre:contains(").append(methodName).append(")").toString());
        Element description = null;
        // Once any pre matches, the first strategy's result is returned even when it is empty, and
        // the blockList search is not run.
        if (signatures.size() > 0) {
            Element underscoreAnchor = doc.select("a[name=method_detail]").first();
            Element dotAnchor = doc.select("a[name=method.detail]").first();
            for (Element signature : signatures) {
                // In older layouts the description follows the signature pre as its next sibling
                // element.
                description = signature.nextElementSibling();

                if (description != null) {

                    // Text is kept only when the description comes after an anchor named
                    // method_detail (or method.detail), which marks the detail section.
                    boolean afterUnderscoreAnchor = follows(description, underscoreAnchor);
                    boolean afterDotAnchor = follows(description, dotAnchor);
                    if (afterUnderscoreAnchor || afterDotAnchor) {

                        documentation.append(description.text());
                    }
                }
            }
            return documentation.toString();

        }

        // Newer layouts put each member in an li whose class attribute is exactly "blockList"; the
        // attribute selector needs an exact match.
        Elements entries = doc.select("li[class=blockList]");
        documentation = new StringBuilder("");

        for (Element entry : entries) {
            Elements pre = entry.select("pre");
            // Only the entry's first pre, its signature, is checked against the name; all matching
            // block divs are then joined without separators.
            if (pre.size() > 0 && pre.first().text().contains(methodName)) {
                Elements docu = entry.select("div[class=block]");

                if (docu.size() > 0) {
                    for (Element posDocu : docu) {
                        documentation.append(posDocu.text());
                    }
                }
            }
        }

        return documentation.toString();

    }

    /**
     * True when the element or one of its ancestors is a later sibling of the anchor.
     */
    private static boolean follows(Element element, Element anchor) {
        for (Element e = element; anchor != null && e != null; e = e.parent()) {
            if (e.parent() == anchor.parent() && e.siblingIndex() > anchor.siblingIndex())
                return true;
        }
        return false;
    }

    /**
     * Searches the document for the element holding the package name.
     */
    private Element getPackage(Document doc) {
        // Newer layouts use a subTitle div and older ones an h2 > font heading; the first match
        // wins.
        Elements packageDivs = doc.select("div[class=subTitle]");
        if (!packageDivs.isEmpty())
            return packageDivs.first();

        Elements packageFonts = doc.select("h2 > font");
        if (!packageFonts.isEmpty())
            return packageFonts.first();

        throw new IllegalArgumentException("Can't parse package");
    }

    /**
     * Searches for the method summary table.
     */
    private Element getMethodSummary(Document doc) {

        // Six selectors, from most to least specific, for the underscore and dot anchor names: an
        // overviewSummary table after the anchor, then a table directly after a paragraph holding
        // the anchor, then any later sibling table. The first hit is returned.
        Elements overviewSummaries = doc.select("a[name=method_summary] ~ table[class=overviewSummary]");
        if (!overviewSummaries.isEmpty())
            return overviewSummaries.first();

        overviewSummaries = doc.select("a[name=method.summary] ~ table[class=overviewSummary]");
        if (!overviewSummaries.isEmpty())
            return overviewSummaries.first();

        Elements tableSummaries = doc.select("p:has(a[name=method_summary]) + table");
        if (!tableSummaries.isEmpty())
            return tableSummaries.first();

        tableSummaries = doc.select("p:has(a[name=method.summary]) + table");
        if (!tableSummaries.isEmpty())
            return tableSummaries.first();

        Elements tableSummariesNoEncapsulation = doc.select("a[name=method_summary] ~ table");
        if (!tableSummariesNoEncapsulation.isEmpty())
            return tableSummariesNoEncapsulation.first();

        tableSummariesNoEncapsulation = doc.select("a[name=method.summary] ~ table");
        if (!tableSummariesNoEncapsulation.isEmpty())
            return tableSummariesNoEncapsulation.first();

        System.out.println(tableSummaries);
        throw new IllegalArgumentException("Can't find method summary");
    }

    /**
     * Searches for all the (zebra-striped) rows in the method summary table.
     *
     * @param methodSummary
     *            a table
     */
    private Elements getMethodRows(Element methodSummary) {

        // Older layouts mark method rows with the exact class TableRowColor.
        Elements classicRows = methodSummary.select("tr[class=TableRowColor]");
        if (!classicRows.isEmpty())
            return classicRows;

        Elements modernRows = methodSummary.select("tr[class$=Color]"); // matches altColor and
        // rowColor — both ending
        // with "Color"
        if (!modernRows.isEmpty())
            return modernRows;

        Elements alternativeRows = methodSummary.select("tr[class=rowColor]");
        if (!alternativeRows.isEmpty())
            return alternativeRows;

        // Reached only when no row selector matches, so a class without marked rows fails the
        // whole page.
        throw new IllegalArgumentException("Can't parse any methods");
    }

}
