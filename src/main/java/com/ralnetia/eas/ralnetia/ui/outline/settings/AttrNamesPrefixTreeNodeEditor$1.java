/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

class AttrNamesPrefixTreeNodeEditor$1 {}
