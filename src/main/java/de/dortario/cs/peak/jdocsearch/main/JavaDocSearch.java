/*
 * Builds an in-memory Lucene index from a Javadoc site or folder and reports whether given
 * keywords occur in the indexed documentation text. Both entry points follow the same order:
 * choose a source, let the parser fill the handler's index writer, then query that handler.
 * Querying only works after parsing, because searches read the same index the writer fills.
 * searchForKeywords returns only a yes/no answer, while main also prints every matching entry.
 */
package de.dortario.cs.peak.jdocsearch.main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lucene.LuceneHandler;

import parser.JDocsCIndexParser;

import source.FolderJDocSource;
import source.HttpJDocSource;
import source.IJDocSource;

public class JavaDocSearch {
	
	/**
	 * Fixed keywords for main; "press key" contains a space, so the handler searches it as a
	 * phrase rather than as one term.
	 */
	private static final String[] input = new String[] {"press key", "mouse", "keyboard", "trackball", "pen"};
	
	/**
	 * Any exception while building the source, parsing or querying is printed to stderr and yields
	 * false, so false means either no hit or a failure.
	 */
	public static boolean searchForKeywords(final List<String> keywords, final String javadoc) {
		try {
			// Any string starting with "http" (including "https") is fetched over HTTP; everything
			// else is treated as a local folder path.
			IJDocSource source = javadoc.startsWith("http") ? new HttpJDocSource(javadoc) : new FolderJDocSource(new File(javadoc));
	
			LuceneHandler luHandler = new LuceneHandler();
			JDocsCIndexParser indexParser = new JDocsCIndexParser(source);
			indexParser.parseClassIndex(luHandler.getIndexWriter());
			return luHandler.queryKeywords(keywords);
		} catch (Exception e) {
			System.err.println("error occured while indexing the document");
		}
		return false;
	}

	
	public static void main(String[] args) {
		try {
			IJDocSource source = null;
			// The selector is a constant, so as written only the case labelled 4 runs and the
			// other sources are never chosen.
			switch (4) {
			case 0: source = new HttpJDocSource("http://ormlite.com/javadoc/ormlite-core/"); break;
			case 1: source = new HttpJDocSource("http://hsqldb.org/doc/src/"); break;
			case 2: source = new HttpJDocSource("http://jrat.sourceforge.net/api/"); break;
			case 3: source = new FolderJDocSource(new File("D:/PEAKS/Libraries/downloads/lucene-grouping/apidocs/"));
			case 4: source = new FolderJDocSource(new File("D:/PEAKS/Libraries/downloads/geotools/apidocs")); break;
			}
			
			LuceneHandler handler = new LuceneHandler();
			JDocsCIndexParser indexParser = new JDocsCIndexParser(source);
			indexParser.parseClassIndex(handler.getIndexWriter());
			
			// The array is copied into a fresh list because the handler's keyword searches take a
			// List.
			List<String> keywords = new ArrayList<String>(); 
			for (int i = 0; i < input.length; i++) {
				keywords.add(input[i]);
			}
			// Prints whether any keyword matched, then reruns the searches to list up to 20 hits
			// per keyword, one line each.
			System.out.println(handler.queryKeywords(keywords));
			
			for(String entry : handler.retrieveFoundKeywords(keywords)){
				System.out.println(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
