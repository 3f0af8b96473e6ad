/*
 * Swing action whose firing calls editFunction on the ServerFunctionNode it was built with, which
 * opens the function dialog for that node's function.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditFunctionAction extends AbstractAction
{

	private final ServerFunctionNode functionNode;

	EditFunctionAction(ServerFunctionNode node, String name)
	{
		super(name);
		functionNode = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionNode.editFunction();
	}
}
