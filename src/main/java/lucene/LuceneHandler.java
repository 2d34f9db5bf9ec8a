/*
 * Owns one in-memory Lucene index and the writer that fills it, and offers three ways to search
 * it. Callers first obtain the writer via getIndexWriter and let a parser add documents, then call
 * query, queryKeywords or retrieveFoundKeywords. Each search opens a new DirectoryReader on the
 * same directory, so it sees the index as it is at the moment of the call, and closes it after.
 * The one analyzer serves both indexing and free-text query parsing, while the keyword searches
 * build their terms directly.
 */
package lucene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class LuceneHandler {

	/**
	 * Used by both the writer config and the query parser, so free-text queries are tokenized the
	 * same way as the indexed text.
	 */
	private Analyzer analyzer = new StandardAnalyzer();
	private Directory index = new RAMDirectory();
	private IndexWriterConfig config = new IndexWriterConfig(
			Version.LATEST, analyzer);
	/**
	 * Field initializers run before the constructor body, so an IOException from opening the
	 * writer propagates through the constructor's throws clause.
	 */
	private IndexWriter indexWriter = new IndexWriter(index,
			config);

	public LuceneHandler() throws IOException {
	}

	/**
	 * @return the indexWriter
	 */
	public IndexWriter getIndexWriter() {
		return indexWriter;
	}

	/**
	 * Unqualified terms are searched in every field of LuceneFields.all, while a prefix such as "name:"
	 * limits a term to one field; the result is a "Found N hits" header followed by up to 20
	 * numbered, tab-separated rows.
	 */
	public String query(String querystr) throws ParseException, IOException {
		// the query is matched against all known fields
		Query q = new MultiFieldQueryParser(LuceneFields.all, analyzer).parse(querystr);

		// searching
		int hitsPerPage = 20;
		IndexReader reader = DirectoryReader.open(index);
		IndexSearcher searcher = new IndexSearcher(reader);
		// The second argument tells the collector that documents are scored in order.
		TopScoreDocCollector collector = TopScoreDocCollector.create(
				hitsPerPage, true);
		searcher.search(q, collector);
		ScoreDoc[] hits = collector.topDocs().scoreDocs;

		// output

		StringBuilder sb = new StringBuilder();
		// The total can exceed the 20 listed rows, since only the top hits are printed.
		sb.append("Found " + collector.getTotalHits() + " hits\n");

		for (int i = 0; i < hits.length; ++i) {
			int docId = hits[i].doc;
			Document document = searcher.doc(docId);
			sb.append((i + 1) + "\t");
			for (String fieldName : LuceneFields.all) {
				// Document.get returns null for an absent field, so a missing value is printed as
				// the text "null".
				sb.append(document.get(fieldName) + "\t");
			}
			sb.append("\n");
		}
		reader.close();

		return sb.toString();
	}
	/**
	 * 
	 * @param keywords: keywords to look for in the documentation
	 * @return found entries
	 */
	public List<String> retrieveFoundKeywords(final List<String> keywords){
		// Searches only the documentation field, collecting up to 20 hits per keyword; a document
		// matched by two keywords appears twice in the result.
		List<String> results = new ArrayList<String>();
		Query query = null;
		int hitsPerPage = 20;
		IndexReader reader;
		IndexSearcher searcher;
		TopScoreDocCollector collector;
		ScoreDoc[] hits;
		try {

			for (String keyword : keywords) {
				// keywords containing spaces are searched as phrases
				if (keyword.contains(" ")) {
					// Words are split on single spaces and added unanalysed, so they must equal
					// the indexed tokens; slop 1 lets "press key" also match "press the key",
					// where key sits one position further than expected.
					query = new PhraseQuery();
					((PhraseQuery)query).setSlop(1);
					for (String term : keyword.split(" ")) {
						((PhraseQuery)query).add(new Term(LuceneFields.FIELD_DOCUMENTATION, term));
					}
				} else {
					query = new TermQuery(
							new Term(LuceneFields.FIELD_DOCUMENTATION, keyword));
				}

				// searching
				reader = DirectoryReader.open(index);
				searcher = new IndexSearcher(reader);
				collector = TopScoreDocCollector.create(
						hitsPerPage, true);
				searcher.search(query, collector);
				hits = collector.topDocs().scoreDocs;
				
				// store every hit as one line of its fields
				for (int i = 0; i < hits.length; ++i) {
					int docId = hits[i].doc;
					Document document = searcher.doc(docId);
					String line = "";
					for (String fieldName : LuceneFields.all) {
						// Documentation comes last in LuceneFields.all, so a line reads like
						// "pkg\tCls\tname\tsig\tret\t | text".
						if(fieldName.equals(LuceneFields.FIELD_DOCUMENTATION))
							line += " | " + document.get(fieldName);
						else
							line += document.get(fieldName) + "\t";
					}
					results.add(line);
				}
				reader.close();
			}

			
		} catch (IOException e) {
			// On an IOException, the hits gathered for earlier keywords are still returned.
			System.err.println("error occured while indexing the document");
		}
		return results;
	}
	
	/**
	 * looks for the given keywords inside the indexed documentation
	 * @param keywords
	 * @return true if any of the keywords is found
	 */
	public boolean queryKeywords(final List<String> keywords) {
		// Only existence matters, so each search collects a single hit; the method returns true at
		// the first keyword with a match, skipping the rest, and false for an empty list, no match
		// or an IOException.
		Query query = null;

		// searching
		int hitsPerPage = 1;
		IndexReader reader;
		IndexSearcher searcher;
		TopScoreDocCollector collector;
		ScoreDoc[] hits;
		try {

			for (String keyword : keywords) {
				// keywords containing spaces are searched as phrases
				if (keyword.contains(" ")) {
					query = new PhraseQuery();
					((PhraseQuery)query).setSlop(1);
					for (String term : keyword.split(" ")) {
						((PhraseQuery)query).add(new Term(LuceneFields.FIELD_DOCUMENTATION, term));
					}
				} else {
					query = new TermQuery(
							new Term(LuceneFields.FIELD_DOCUMENTATION, keyword));
				}

				// searching
				reader = DirectoryReader.open(index);
				searcher = new IndexSearcher(reader);
				collector = TopScoreDocCollector.create(
						hitsPerPage, true);
				searcher.search(query, collector);
				hits = collector.topDocs().scoreDocs;
				reader.close();
				
				// a single hit is enough
				if(hits.length > 0) {
					return true;
				}
			}

			
		} catch (IOException e) {
			System.err.println("error occured while indexing the document");
		}
		return false;
	}
}
