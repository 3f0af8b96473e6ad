/*
 * Process-wide logger that prints leveled messages and exception stack traces to a chosen
 * PrintStream, falling back to System.out when none is set. The single shared instance comes from
 * getLogger(), which creates it lazily at EXCEPTION level, or is replaced through setLogger(),
 * which first closes the previous instance's stream. Public log calls compare the message level
 * with the current threshold and map the level to a localized tag. They then pass through
 * log(String, String[]), which writes a timestamped header followed by each text line indented to
 * the header's width. Instance methods synchronize on the logger and the static accessors on a
 * shared lock object.
 */
package com.ralnetia.eas.framework.defs.logger;

import com.ralnetia.eas.framework.defs.FrameworkException;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class Logger {

	private static final String PREFIX_TEXT = "{1} ({0, time}): \n";

	// These are the logging levels that can be set
	public static final int NONE			= 0;
	/**
	 * Levels are spaced 1000 apart so getTagForLevel can bucket any value in between; a message is
	 * written when its level is at most the threshold, so a higher threshold is more verbose.
	 */
	public static final int CRITICAL		= 1000;
	public static final int ERROR			= CRITICAL + 1000;
	public static final int WARNING			= ERROR + 1000;
	public static final int EXCEPTION		= WARNING + 1000;
	public static final int INFO			= EXCEPTION + 1000;
	public static final int TRACE			= INFO + 1000;
	public static final int EVERYTHING 		= 9999;

	/**
	 * Threshold compared against each message's level; setLevel keeps it within NONE..EVERYTHING.
	 */
	protected int			level	= EXCEPTION;
	/**
	 * Null means output goes to System.out through getStream().
	 */
	protected PrintStream	stream 	= null;

	private static final String CRITICAL_TAG_KEY = "Critical";
	private static final String CRITICAL_TAG_DEFAULT = "Critical message";
	/**
	 * The tag strings are filled once by the static initializer from the Logger resource bundle,
	 * with the matching *_DEFAULT text passed as fallback.
	 */
	protected static String CRITICAL_TAG = "";
	
	private static final String ERROR_TAG_KEY = "Error";
	private static final String ERROR_TAG_DEFAULT = "Error message";
	protected static String ERROR_TAG = "";
	
	private static final String WARNING_TAG_KEY = "Warning";
	private static final String WARNING_TAG_DEFAULT = "Warning message";
	protected static String WARNING_TAG = "";
	
	private static final String EXCEPTION_TAG_KEY = "Exception";
	private static final String EXCEPTION_TAG_DEFAULT = "Exception message";
	protected static String EXCEPTION_TAG = "";

	private static final String INFO_TAG_KEY = "Information";
	private static final String INFO_TAG_DEFAULT = "Information message";
	protected static String INFO_TAG = "";
	
	private static final String TRACE_TAG_KEY = "Trace";
	private static final String TRACE_TAG_DEFAULT = "Tracing message";
	protected static String TRACE_TAG = "";
	
	private static final String GENERIC_TAG_KEY = "Generic";
	private static final String GENERIC_TAG_DEFAULT = "Generic message";
	protected static String GENERIC_TAG = "";

	private static Logger theLogger = null;

	private static Boolean semaphore = new Boolean(false);


	static {
	    // Runs once when the class loads, so changing the default locale later does not change the
	    // tags.
	    ResourceBundle btun = ResourceUtilities.getBundle(Logger.class, Locale.getDefault());

        CRITICAL_TAG = ResourceUtilities.getStringSafely(btun, CRITICAL_TAG_KEY, CRITICAL_TAG_DEFAULT);
	    ERROR_TAG = ResourceUtilities.getStringSafely(btun, ERROR_TAG_KEY, ERROR_TAG_DEFAULT);
	    WARNING_TAG = ResourceUtilities.getStringSafely(btun,WARNING_TAG_KEY, WARNING_TAG_DEFAULT);
	    EXCEPTION_TAG = ResourceUtilities.getStringSafely(btun, EXCEPTION_TAG_KEY, EXCEPTION_TAG_DEFAULT);
	    INFO_TAG = ResourceUtilities.getStringSafely(btun, INFO_TAG_KEY, INFO_TAG_DEFAULT);
	    TRACE_TAG = ResourceUtilities.getStringSafely(btun, TRACE_TAG_KEY, TRACE_TAG_DEFAULT);
	    GENERIC_TAG = ResourceUtilities.getStringSafely(btun, GENERIC_TAG_KEY, GENERIC_TAG_DEFAULT);
	}
  
	public static void setLogger(Logger givenLogger) {
		// The old logger's stream is flushed and closed before replacement; passing null leaves no
		// logger, and the next getLogger() call creates a fresh default one.
		synchronized(semaphore) {
			if(theLogger != null) {
			theLogger.close();
			theLogger = null;
			}
			theLogger = givenLogger;
		}
	}

	public static Logger getLogger() {
		synchronized(semaphore) {
			if(theLogger != null) {
				return theLogger;
			}
			theLogger = new Logger(Logger.EXCEPTION);
			return theLogger;
		}
	}

	protected Logger() {
	}

	protected Logger(int levelToSet) {
		setLevel(levelToSet);
	}

	public synchronized int	getLevel() {
		return level;
	}

		public synchronized void setLevel(int levelToSet) {
			// Out-of-range values are clamped: -5 becomes NONE (0) and 12000 becomes EVERYTHING
			// (9999).
			if(levelToSet < NONE) {
				level = NONE;
			}
			else if(levelToSet > EVERYTHING) {
				level = EVERYTHING;
			}
			else {
				level = levelToSet;
			}
		}


		public synchronized PrintStream getStream() {
			if(stream != null) {
				return stream;
			}
			return System.out;
		}


		public synchronized void useStream(PrintStream newStream) {
			// Replaces the stream without closing the previous one, unlike the OutputStream and
			// file overloads.
			stream = newStream;
		}


		public synchronized void useStream(OutputStream newStream) {
			// The old stream is closed only when it differs from the new one; a null argument
			// therefore leaves stream null, and output reverts to System.out.
			if(stream != null && !stream.equals(newStream)) {
				close();
			}
			if(newStream != null) {
				stream = new PrintStream(newStream);
			}
		}


		public synchronized void useStream(String fileName, boolean append) {
			if(stream != null) {
				close();
			}
			// A null or empty file name, or a file that cannot be opened, leaves stream null, so
			// output goes to System.out.
			if(fileName != null && fileName.length() != 0) {
				try {
					FileOutputStream fileStream = new FileOutputStream(fileName, append);
					stream = new PrintStream(fileStream);
				} catch(Exception e) {
					close();
				}
			}
		}
      
		protected synchronized void close() {
			if(stream != null) {
				stream.flush();
				// System.out is flushed but never closed, so other code can keep writing to it.
				if(!stream.equals(System.out)) {
					stream.close();
				}
				stream = null;
			}
		}


		protected synchronized String getTagForLevel(int level) {
			// Subtracting one before dividing puts each level at the top of its bucket. 1000 gives
			// 0 (Critical), while 1001, 1500 and 2000 give 1 (Error). 6500 gives 6 and falls to
			// Generic. 0 gives -1/1000, which Java truncates to 0, so it maps to Critical.
			switch(((level - 1) / 1000)) {
				case ((CRITICAL - 1) / 1000):
					return CRITICAL_TAG;
				case ((ERROR - 1) / 1000):
					return ERROR_TAG;
				case ((WARNING - 1) / 1000):
					return WARNING_TAG;
				case ((EXCEPTION - 1) / 1000):
					return EXCEPTION_TAG;
				case ((INFO - 1) / 1000):
					return INFO_TAG;
				case ((TRACE - 1) / 1000):
					return TRACE_TAG;
				default:
					return GENERIC_TAG;
			}
		}


		protected synchronized boolean log(String tag, String text) {
			String[] temp = new String[1];
			temp[0] = text;

			return log(tag, temp);
		}


		protected synchronized boolean log(String tag, String[] text) {
			String message = null;
			try {
				Date now = new Date();
				PrintStream stream = getStream();
				// The header ends in a newline, and the indent below is as wide as the whole
				// header, so each text line is preceded by as many spaces as the header has
				// characters; the time part uses MessageFormat's time style for the default
				// locale.
				String prefix = MessageFormat.format(PREFIX_TEXT, now, tag);
				char[] spaces = new char[prefix.length()];
				for(int i=0;i<spaces.length;i++) {
					spaces[i] = ' ';
				}
				stream.print(prefix);
				for(int i=0;i<text.length;i++) {
					stream.print(spaces);
					stream.print(text[i]);
					stream.print("\n");
				}
				return true;
			} catch (Exception e) {
				if(message != null) {
					System.out.print(message);
				}
				else {
					System.out.println(tag + ": " + text[0]);
				}
			}
			return false;
		}


		public synchronized boolean log(int loggingLevel, String text) {
			// Levels at or below the threshold are written: with the default EXCEPTION (4000)
			// threshold, an ERROR (2000) message prints and an INFO (5000) message is dropped.
			if(loggingLevel > level) {
				return false;
			}
			else {
				return log(getTagForLevel(loggingLevel), text);
			}
		}


		public synchronized boolean log(int loggingLevel, Object[] objects) {
			if(level < loggingLevel) {
				return false;
			}           
			// A null or empty array logs nothing and returns false; otherwise each element's
			// toString() becomes one indented line.
			if(objects == null || objects.length == 0) {
				return false;
			}
			String[] text = new String[objects.length];

			for(int i=0;i<text.length;i++) {
				text[i] = objects[i].toString();
			}
			return log(getTagForLevel(loggingLevel), text);
		}


		public synchronized boolean log(int loggingLevel, String[] text) {
			if(loggingLevel > level) {
				return false;
			}
			else {
				return log(getTagForLevel(loggingLevel), text);
			}
		}


		public synchronized boolean log(Throwable t) {
			if(level < EXCEPTION || t == null) {
				return false;
			}

			Throwable	actualCause = t;
    
			// A FrameworkException with a reason is unwrapped one level, so the log shows the
			// underlying cause's message and stack trace rather than the wrapper's.
			if(t instanceof FrameworkException) {
        
				Throwable cause = ((FrameworkException) t).getReason();
        
				if(cause != null) {
					actualCause = cause; 
				}
			}
    
			// The message goes through the normal EXCEPTION path first; if that write fails, the
			// stack trace is skipped.
			if(!log(Logger.EXCEPTION, actualCause.getMessage())) {
				return false;
			}

			try {
				ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
				PrintStream stream = new PrintStream(outBuffer);

				// The stack trace is rendered into a memory buffer first so it can be read back
				// line by line, with each line prefixed by two tabs on the current stream.
				actualCause.printStackTrace(stream);
				stream.close();

				byte[] outBytes = outBuffer.toByteArray();
				ByteArrayInputStream inBuffer = new ByteArrayInputStream(outBytes);
				InputStreamReader reader = new InputStreamReader(inBuffer);
				LineNumberReader lineReader = new LineNumberReader(reader);
				PrintStream outStream = getStream();
				String line = null;

				while((line = lineReader.readLine()) != null) {
					outStream.print("\t\t");
					outStream.println(line);
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
      
}
