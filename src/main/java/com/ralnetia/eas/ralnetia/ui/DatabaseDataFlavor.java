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

	public DatabaseDataFlavor(Class arg1, String arg2) {
		super(arg1, arg2);
	}

	public DatabaseDataFlavor(String arg1) throws ClassNotFoundException {
		super(arg1);
	}

	public DatabaseDataFlavor(String arg1, String arg2) {
		super(arg1, arg2);
	}

	public DatabaseDataFlavor(String arg1,
							  String arg2,
							  ClassLoader arg3) throws ClassNotFoundException {
		super(arg1, arg2, arg3);
	}

}
