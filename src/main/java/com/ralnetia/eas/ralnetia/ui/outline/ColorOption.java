package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Color;

/**
 * A colour the viewer options offer for painting a part of an outline row. The description starts
 * as the colour's key and is replaced by its translation where the bundle has one.
 */
public class ColorOption
{
	/**
	 * The colour is fixed at construction; only the description can change.
	 */
	private Color color;
	private String description;

	public ColorOption(Color color, String key)
	{
		this.color = color;
		this.description = key;
	}

	public Color getColor()
	{
		return color;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
