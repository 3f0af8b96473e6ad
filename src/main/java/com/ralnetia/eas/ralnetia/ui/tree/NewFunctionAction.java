/*
 * Swing action whose firing calls newFunction on the ServerFunctionNode it was built with, which
 * opens a new-function dialog for the function's owner.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewFunctionAction extends AbstractAction
{

	private final ServerFunctionNode functionNode;

	NewFunctionAction(ServerFunctionNode node, String name)
	{
		super(name);
		functionNode = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionNode.newFunction();
	}
}
