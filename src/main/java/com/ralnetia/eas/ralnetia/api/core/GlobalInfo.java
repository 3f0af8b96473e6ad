/*
 * Groups an elapsed TimeRecord with two raw lists, one of environment settings and one of
 * configuration settings.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.util.ArrayList;

public class GlobalInfo
{
	TimeRecord elapsedTime;
	/**
	 * Both lists are kept by reference as passed in, so later changes by the caller show through
	 * the getters. The no-argument constructor leaves them null.
	 */
	ArrayList envSettings;
	ArrayList cfgSettings;

	public GlobalInfo()
	{
	}

	public GlobalInfo(TimeRecord elapsedTime, int empty1, ArrayList envSettings, ArrayList cfgSettings)
	{
		this.elapsedTime = elapsedTime;
		this.envSettings = envSettings;
		this.cfgSettings = cfgSettings;
	}

	public void setElapsedTime(TimeRecord elapsedTime)
	{
		this.elapsedTime = elapsedTime;
	}

	public TimeRecord getElapsedTime()
	{
		return elapsedTime;
	}

	public void setEnvSettings(ArrayList envSettings)
	{
		this.envSettings = envSettings;
	}

	public ArrayList getEnvSettings()
	{
		return envSettings;
	}

	public void setCfgSettings(ArrayList cfgSettings)
	{
		this.cfgSettings = cfgSettings;
	}

	public ArrayList getCfgSettings()
	{
		return cfgSettings;
	}
}
