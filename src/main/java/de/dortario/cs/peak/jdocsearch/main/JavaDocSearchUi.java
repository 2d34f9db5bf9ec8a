/*
 * Swing window that indexes a Javadoc source in the background and then runs Lucene query strings
 * typed by the user against that index. The constructor creates the source, handler and parser,
 * lays out the components, subscribes to the parser's progress events and starts a JDocsWorker
 * that runs parseClassIndex off the event thread. When parsing ends, the worker's done() calls
 * loaded(), which fills the progress bar, enables Search and runs the default query. Enter in the
 * text field and the Search button both go through performSearch, which writes either results or
 * the error message into the text area.
 */
package de.dortario.cs.peak.jdocsearch.main;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import lucene.LuceneHandler;

import org.apache.lucene.index.IndexWriter;

import parser.JDocsCIndexParser;

import source.FolderJDocSource;
import source.HttpJDocSource;
import source.IJDocSource;

public class JavaDocSearchUi extends JFrame implements PropertyChangeListener {

	/**
	 * Shared by the background indexing, which fills its writer, and by performSearch, which
	 * queries the same index.
	 */
	private LuceneHandler handler = null;
	private JTextField txtQuery;
	private JProgressBar progressBar;
	/**
	 * Its only effect is filling the given writer; the Void result is never read.
	 */
	class JDocsWorker extends SwingWorker<Void, Object> {
		JDocsCIndexParser indexParser;
		private IndexWriter indexWriter;
		private JavaDocSearchUi frame;
		
		public JDocsWorker(JDocsCIndexParser indexParser,IndexWriter indexWriter,JavaDocSearchUi frame) {
			this.indexParser= indexParser;
			this.indexWriter = indexWriter;
			this.frame = frame;
		}

		/**
		 * Runs on a worker thread; an IOException is printed and swallowed, so done() still fires
		 * and the UI enables searching over whatever was indexed.
		 */
		@Override
		public Void doInBackground() {
				try {
					indexParser.parseClassIndex(indexWriter);
				} catch (IOException e) {
					e.printStackTrace();
				}
			return null;
		}
		
		/**
		 * SwingWorker runs done() on the event dispatch thread after doInBackground returns, so
		 * loaded() can update Swing components directly.
		 */
		@Override
		protected void done() {
			frame.loaded();
		}
	}
	private JTextArea textArea;
	private JButton btnSearch;
	
	/**
	 * Create the frame.
	 */
	public JavaDocSearchUi() {
		
		IJDocSource source = null;
		JDocsCIndexParser indexParser = null;
		// The selector is a constant, so as written only case 0 runs and the first HTTP source is
		// indexed.
		switch (0) {
		case 0 : source = new HttpJDocSource("http://ormlite.com/javadoc/ormlite-core/"); break;
		case 1 : source = new HttpJDocSource("http://hsqldb.org/doc/src/"); break;
		case 2 : source = new HttpJDocSource("http://docs.oracle.com/javase/7/docs/api/"); break;
		case 3 :  source = new FolderJDocSource(new File(
				"doc")); break;
		
		}
		try {
			handler = new LuceneHandler();
			 indexParser = new JDocsCIndexParser(source);

		} catch(Exception e){
			throw new RuntimeException(e);
		}

		initializeComponents();
		
		// The listener is registered before the worker starts so that no progress event fired
		// during parsing is missed.
		indexParser.getPropChangeSupport().addPropertyChangeListener(this);
		JDocsWorker work = new JDocsWorker(indexParser,handler.getIndexWriter(),this);
		work.execute();
		
		
	}

	private void initializeComponents() {
		setBounds(200, 100, 600, 600);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setVisible(true);
		setTitle("JavaDocSearch");
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The trailing entries with Double.MIN_VALUE weight follow GridBagLayout's array
		// convention; column 0 and row 2 carry weight 1.0, so the query field and the result area
		// take the extra space on resize.
		gridBagLayout.columnWidths = new int[] { 366, 172, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		JButton btnLoadDataset = new JButton("Load dataset");
		GridBagConstraints gbc_btnLoadDataset = new GridBagConstraints();
		gbc_btnLoadDataset.anchor = GridBagConstraints.WEST;
		gbc_btnLoadDataset.insets = new Insets(0, 0, 5, 5);
		gbc_btnLoadDataset.gridx = 0;
		gbc_btnLoadDataset.gridy = 0;
		getContentPane().add(btnLoadDataset, gbc_btnLoadDataset);
		
		progressBar = new JProgressBar();
		
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.fill = GridBagConstraints.BOTH;
		gbc_progressBar.insets = new Insets(0, 0, 5, 5);
		gbc_progressBar.gridx = 1;
		gbc_progressBar.gridy = 0;
		getContentPane().add(progressBar, gbc_progressBar);
		txtQuery = new JTextField();
		// Unlike the Search button, the field is never disabled, so Enter can start a search
		// before loading has finished.
		txtQuery.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					performSearch();
				}
			}
		});
		// Default query, a prefix search on the name field, which loaded() also runs automatically
		// once indexing is done.
		txtQuery.setText("name:set*");
		txtQuery.setToolTipText("Lucene search term");
		GridBagConstraints gbc_txtQuery = new GridBagConstraints();
		gbc_txtQuery.gridwidth = 2;
		gbc_txtQuery.insets = new Insets(0, 0, 5, 5);
		gbc_txtQuery.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtQuery.gridx = 0;
		gbc_txtQuery.gridy = 1;
		getContentPane().add(txtQuery, gbc_txtQuery);
		txtQuery.setColumns(10);

		btnSearch = new JButton("Search");
		// Stays disabled until loaded() runs after indexing.
		btnSearch.setEnabled(false);
		btnSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				performSearch();
			}
		});
		GridBagConstraints gbc_btnSearch = new GridBagConstraints();
		gbc_btnSearch.insets = new Insets(0, 0, 5, 0);
		gbc_btnSearch.gridx = 2;
		gbc_btnSearch.gridy = 1;
		getContentPane().add(btnSearch, gbc_btnSearch);

		textArea = new JTextArea();
		textArea.setEditable(false);
		GridBagConstraints gbc_textArea = new GridBagConstraints();
		gbc_textArea.gridwidth = 3;
		gbc_textArea.fill = GridBagConstraints.BOTH;
		gbc_textArea.gridx = 0;
		gbc_textArea.gridy = 2;
		getContentPane().add(textArea, gbc_textArea);
		revalidate();
	}
	
	/**
	 * A malformed query string or an index error is shown as the exception message in the text
	 * area instead of results.
	 */
	protected void performSearch() {
		try {
			textArea.setText(handler.query(txtQuery.getText()));
		} catch (Exception e) {
			textArea.setText(e.getMessage());
		}
	}

	public static void main(String[] args) {
		try {
			// If the system look and feel cannot be set, the default Swing look is kept.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {

		}
		// The frame is created on the event dispatch thread, which is where Swing components must
		// be built.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new JavaDocSearchUi();
			}
		});
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
   	 // Only "progress" events are handled; the new value must be an Integer, and the bar's default
   	 // 0 to 100 range matches the 100 set by loaded().
   	 if (evt.getPropertyName().equals("progress") )
    	   progressBar.setValue( (Integer)evt.getNewValue() );
	}
	
	/**
	 * Sets the bar to 100 whatever progress was last reported, then enables Search and shows
	 * results for the current query text.
	 */
	public void loaded() {
		progressBar.setValue(100);
		btnSearch.setEnabled(true);
		performSearch();
	}

}
