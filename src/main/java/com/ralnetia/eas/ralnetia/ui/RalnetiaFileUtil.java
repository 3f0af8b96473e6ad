package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * A collection of static methods that are commonly used for Ralnetia file
 * maintenance.
 * 
 */
public class RalnetiaFileUtil {

	/**
	 * Performs validation on a file name to ensure that it does not contain
	 * invalid characters.
	 * 
	 * @param resources
	 *            Resource bundle to access localized messages
	 * @param fileName
	 *            File name to validate
	 * @return True if the file name is valid
	 */
	public static boolean validateRalnetiaObjectName(ResourceBundle resources, String fileName) {

		if (fileName == null) {
			return false;
		}

		// Names longer than 8 characters are rejected before any character checks.
		if (fileName.length() > 8) {
			JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), resources
					.getString("ObjectNameLengthMessage")
					+ "\n" + fileName, resources.getString("ErrorBoxTitle"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		// Double quote is checked separately but shows the same invalid-name message as the
		// restricted set.
		if (fileName.indexOf('\"') != -1) {
			JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), resources
					.getString("ObjectNameInvalidMessage")
					+ "\n" + fileName, resources.getString("ErrorBoxTitle"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		// Any one of these characters, including space and the NUL char, makes the name invalid;
		// ',' is listed twice.
		char restricted[] = { '=', '+', '-', '{', '}', '(', ')', '.', '|', '\\', '\'', ',', '<', '\0', '#', '*', '?',
				';', ':', ',', '>', '/', '[', ']', '^', ' ' };

		for (int i = 0; i < restricted.length; i++) {
			if (fileName.indexOf(restricted[i]) != -1) {

				JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), resources
						.getString("ObjectNameInvalidMessage")
						+ "\n" + fileName, resources.getString("ErrorBoxTitle"), JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		return true;
	}
}
