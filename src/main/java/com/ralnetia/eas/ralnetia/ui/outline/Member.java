package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * A member of an outline as the viewer lists it without an open outline: its name and the display
 * properties read from the server (MemberInformation, default until initialized).
 */
class Member
{
	private String name;
	/**
	 * Starts as a default instance rather than null, so getInformation always returns an object.
	 */
	private MemberInformation information = new MemberInformation();

	public Member(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public MemberInformation getInformation()
	{
		return information;
	}
}
