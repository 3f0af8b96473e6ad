package com.ralnetia.eas.ui.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Concrete nodes override labelTextNeeded() and, optionally, the rendering and editing hooks; the
 * base class renders with the standard renderer and has no custom editor.
 */
public abstract class StandardTreeNode extends DefaultMutableTreeNode implements CellEditorListener {

	public StandardTreeNode() {
		super();
	}

	public StandardTreeNode(Object userObject) {
		super(userObject);
	}

	public StandardTreeNode(Object userObject, boolean allowChildren) {
		super(userObject, allowChildren);
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * The value is -1 until the renderer has painted this node once, and it changes on each paint.
	 */
	public int getEditStartPosition() {
		return editStartPosition;
	}

	public void setEditStartPosition(int pos) {
		this.editStartPosition = pos;
	}

	/**
	 * Both getEditable and isEditable read the same flag; they are final so subclasses cannot make
	 * them disagree.
	 */
	public final boolean getEditable() {
		return editable;
	}
	
	public final boolean isEditable() {
		return editable;
	}
	
	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean m) {
		this.modified = m;
	}

	public void setLabelOnly(boolean labelOnly) {
		this.labelOnly = labelOnly;
	}

	public boolean isLabelOnly() {
		return labelOnly;
	}

	/**
	 * Allow a chance to return a non-null Renderer component.
	 * +
	 * When a non-null component is returned, the superclass does
	 * no rendering. Also, if the node does do it's own rendering,
	 * a call to "getPreferredSize" will never be done, so the
	 * returned component (almost) *must* know how to size
	 * itself.
	 * +
	 * NOTE -- the code might not be set up quite right for
	 * nodes that modify their appearance based on the
	 * "selected", "expanded", "leaf", "row", and "hasFocus"
	 * parameters. This is because the user may be using the
	 * helper methods to fetch properties in an atomic way
	 * -- if the properties change (or are used differently) on
	 * different calls, the appearance might be a bit confused.
	 *
	 * @param tree
	 *            Tree being rendered
	 * @param value
	 *            Node being rendered
	 * @param selected
	 *            Selected state of mouse click thing
	 * @param expanded
	 *            Expanded state of tree node thing
	 * @param leaf
	 *            true if leaf, else branch
	 * @param row
	 *            Row number where node is being rendered
	 * @param hasFocus
	 *            true if tree has the focus, else false
	 * @return A rendering component with an appropriate appearance to
	 *         render the node. return null if default rendering done.
	 */

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Do nothing in base class. Let it be rendered as usual.
		return null;
	}

	/**
	 * Determine the cell editor component. Should return a non-null
	 * component only if "own agenda" editing is to be done.
	 * +
	 * NOTE -- appearance of component must *not* change "on the fly"
	 * depending on value of "selected", "expanded", etc. parameters.
	 *
	 * @param tree
	 *            Tree that contains the node being edited
	 * @param value
	 *            Node being edited (value from renderer component)
	 * @param selected
	 *            Selected state of mouse click
	 * @param expanded
	 *            Expanded state of tree branch
	 * @param leaf
	 *            true if leaf, else false
	 * @param row
	 *            Row where editor will be shown.
	 * @return Edit component, if node normally edited with a
	 *         component, else null
	 */

	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row) {

		return null;
	}

	/**
	 * Get the label used when rendering the node.
	 *
	 * @return Label used when rendering node.
	 */

	public String getLabelText() {
		// A null label triggers the lazy hook on every call until a subclass sets labelText, so
		// the hook may run repeatedly.
		if (labelText == null) labelTextNeeded();
		// Never returns null, so the renderer can measure and append the label without checking.
		if (labelText == null) return "";
		return labelText;
	}

	// Allow derived classes (presumably custom nodes) to construct the
	// label on-demand

	protected void labelTextNeeded() {
	}

	/**
	 * Set the node's label that will be used at render time.
	 *
	 * @param labelText
	 *
	 */

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/**
	 * Get the value text, the second half of the "label: value" used when
	 * rendering nodes.
	 *
	 * @return Value text
	 */

	public String getValueText() {
		// This starts as an empty string rather than null, but setValueText accepts null, which
		// would reach the renderer's drawString.
		return valueText;
	}

	/**
	 * Set the value string for a tree node that is being rendered by the
	 * default rendering mechanism.
	 *
	 * @param value
	 *
	 */

	public void setValueText(String value) {
		valueText = value;
	}

	/**
	 * Get the userObject as the given type. If the userObject is this type, it is
	 * returned. Otherwise, go up the parent chain until the first userObject
	 * that is "instanceOf" the parameter is found and return it. If none
	 * up to the root have this type of userObject, return null.
	 *
	 * @param cls
	 *            The class (var.class)
	 * @return the userObject, or null
	 */
	public Object getUserObjectAs(Class cls) {
		// The node's own user object is checked first; the loop below starts from the parent, at
		// path.length - 2, so this node is not checked twice.
		if ((userObject != null) && (cls.isInstance(userObject))) return userObject;

		TreeNode[] path = this.getPath();
		// A node with no parent has a path of length 1, so there is nothing further up to search.
		if ((path == null) || (path.length <= 1)) return null;

		for (int i = path.length - 2; i >= 0; i--) {
			// Ancestors that are not StandardTreeNodes are skipped rather than ending the search,
			// so the walk always goes up to the root.
			if (!(path[i] instanceof StandardTreeNode)) continue;

			Object tmp = ((StandardTreeNode) path[i]).getUserObject();
			if ((tmp != null) && (cls.isInstance(tmp))) return tmp;
		}
		return null;
	}

	// instance variables are used to support component implementation and
	// value-holding

	protected Icon icon = null;

	/**
	 * -1 means the renderer has not yet recorded where the value text starts.
	 */
	protected int editStartPosition = -1;
	protected boolean editable = false;
	protected boolean modified = false;
	protected String labelText = null;
	protected boolean labelOnly = false;
	protected String valueText = "";

	/**
	 * Track editing component; cleared when editing stops or is canceled.
	 */
	protected Component editorComponent = null;


	/**
	 * Both end events drop the reference so a later edit does not reuse a stale component.
	 */
	public void editingStopped(ChangeEvent e) {
		this.editorComponent = null;
	}

	public void editingCanceled(ChangeEvent e) {
		this.editorComponent = null;
	}

}
