/*
 * A DataFlavor subclass whose constructors only pass their arguments to the matching DataFlavor
 * constructors, adding no behaviour of their own.
 */
package com.ralnetia.eas.ralnetia.ui;

import java.awt.datatransfer.DataFlavor;

/**
 * Database-related customization
 * of DataFlavor
 */
public class DatabaseDataFlavor extends DataFlavor {
	public DatabaseDataFlavor() {
		super();
	}

	public DatabaseDataFlavor(Class representationClass, String humanPresentableName) {
		super(representationClass, humanPresentableName);
	}

	/**
	 * Throws ClassNotFoundException when the MIME type's representation class cannot be loaded.
	 */
	public DatabaseDataFlavor(String mimeType) throws ClassNotFoundException {
		super(mimeType);
	}

	public DatabaseDataFlavor(String mimeType, String humanPresentableName) {
		super(mimeType, humanPresentableName);
	}

	public DatabaseDataFlavor(String mimeType,
							  String humanPresentableName,
							  ClassLoader classLoader) throws ClassNotFoundException {
		super(mimeType, humanPresentableName, classLoader);
	}

}
