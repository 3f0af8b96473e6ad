/*
 * Swing action whose firing calls renameFunction on the ServerFunctionNode it was built with,
 * which opens the rename dialog for that node's function.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RenameFunctionAction extends AbstractAction
{

	private final ServerFunctionNode functionNode;

	RenameFunctionAction(ServerFunctionNode node, String name)
	{
		super(name);
		functionNode = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionNode.renameFunction();
	}
}
