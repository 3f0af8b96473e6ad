/*
 * Declares an empty package-private class with no fields, constructors of its own or methods.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

class SaveDialog$1 {
}
