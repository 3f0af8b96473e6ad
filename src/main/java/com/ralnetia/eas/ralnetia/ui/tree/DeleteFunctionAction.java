/*
 * Swing action whose firing calls deleteFunction on the ServerFunctionNode it was built with,
 * which passes that node's function to the delete request.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteFunctionAction extends AbstractAction
{

	private final ServerFunctionNode functionNode;

	DeleteFunctionAction(ServerFunctionNode node, String name)
	{
		super(name);
		functionNode = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionNode.deleteFunction();
	}
}
