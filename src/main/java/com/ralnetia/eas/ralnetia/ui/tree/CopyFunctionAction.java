/*
 * Swing action whose firing calls copyFunction on the ServerFunctionNode it was built with, which
 * opens the copy dialog for that node's function.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyFunctionAction extends AbstractAction
{

	private final ServerFunctionNode functionNode;

	CopyFunctionAction(ServerFunctionNode node, String name)
	{
		super(name);
		functionNode = node;
	}

	public void actionPerformed(ActionEvent e)
	{
		functionNode.copyFunction();
	}
}
