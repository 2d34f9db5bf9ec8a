/*
 * Names the Lucene fields of each indexed Javadoc entry; `all` fixes their order for multi-field
 * query parsing and for the output columns.
 */
package lucene;

public class LuceneFields {
	public static final String FIELD_CLASSPACKAGE = "package";
	public static final String FIELD_CLASS = "class";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_SIGNATURE = "signature";
	public static final String FIELD_RETURN = "return";
	public static final String FIELD_DOCUMENTATION = "documentation";
	static public final String[] all = new String[] {FIELD_CLASSPACKAGE, FIELD_CLASS, FIELD_NAME, FIELD_SIGNATURE, FIELD_RETURN, FIELD_DOCUMENTATION};
}
