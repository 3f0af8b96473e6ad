/*
 * Builds the colored text pieces an outline viewer paints for one member, and fetches outline
 * properties, dimensions, children and member properties from the server. Each fetch sends a named
 * command with the server, application and database names through EssCommandManager and parses the
 * XML reply. Only the first reply message's status is checked: zero means the parsed data is
 * returned; otherwise the messages are shown to the user and the method's initial value is kept.
 * Any exception is printed and also leaves the initial value. The resource bundles and viewer
 * options are cached in static fields on first use, and every bracket and tag in the display text
 * is read from the outline bundle by one of the key constants below.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.i18n.StringCollator;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaOutline;
import com.ralnetia.eas.net.xml.RalnetiaOutlineMemberProperties;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Utilities shared by the outline classes.
 */

public class OutlineUtilities
{
	/**
	 * Resource keys passed to StandardMessages by displayDeleteMembersWarning: the first names the
	 * dialog title, KEY_DELETE_MEMBER is used for a single name and KEY_DELETE_MEMBER2 when more
	 * than one name is given.
	 */
	public static final String KEY_CONFIRM_ACTION = "ConfirmActionKey";
	public static final String KEY_DELETE_MEMBER = "DeleteMemberWarning";
    public static final String KEY_DELETE_MEMBER2 = "DeleteMemberWarning2";
	public static final String KEY_CONFIRM_CLOSE_TITLE = "ConfirmOutlineClose";
	public static final String KEY_CONFIRM_CLOSE = "ConfirmCloseWarning";

	// CONSTANTS ////////////////////////////////////////////////////////////////////

	private static String RESOURCE_NAME =
		OutlineUtilities.class.getPackage().getName() + ".resources.OutlinePackage";

	/**
	 * Built from this class's package name, so the bundle is looked up under the package's
	 * resources subpackage, next to the outline bundle named just above.
	 */
	private static String MEMBER_PROPERTIES_RESOURCE_NAME =
		OutlineUtilities.class.getPackage().getName() + ".resources.MemberProperties";

	/**
	 * Appended to the console settings path with no separator added, so the combined file name is
	 * right only if that path already ends in a separator.
	 */
	private static final String VIEWER_SETTINGS_NAME = "OutlineViewerSettings.properties";
    /**
     * Loaded lazily by getResourceBundle with the default locale in effect at the first call; a
     * later change of the default locale does not reload it.
     */
    private static ResourceBundle resources = null;

	private static ResourceBundle memberPropertiesResources = null;

	/**
	 * Shared cache of the viewer options: getDefaultViewerOptions fills it from the settings file
	 * and saveDefaultViewerOptions replaces it, both under the class lock.
	 */
	private static ViewerOptions viewerOptions = null;
	/**
	 * Only static members are used, so no instance is ever created.
	 */
	private OutlineUtilities() {}

	/**
	 * Every get...() text accessor at the end of the class goes through this method, so the bundle
	 * is loaded once and then reused for each display piece.
	 */
	public static ResourceBundle getResourceBundle() {
        if(resources == null) {
            resources = ResourceUtilities.getBundle(RESOURCE_NAME,Locale.getDefault());
        }
		return resources;
	}

	/**
	 * Cached the same way as getResourceBundle, but for the member properties bundle.
	 */
	public static ResourceBundle getMemberPropertiesBundle() {
        if(memberPropertiesResources == null)
            memberPropertiesResources = ResourceUtilities.getBundle(MEMBER_PROPERTIES_RESOURCE_NAME,Locale.getDefault());
		return memberPropertiesResources;
	}

	// constants
	private static final String KEY_COMMENT_START = "/*";
	private static final String KEY_COMMENT_END = "*/";

	/**
	 * Like the comment keys above, these constants are bundle keys rather than display text; each
	 * is looked up by the matching accessor at the end of the class.
	 */
	private static final String KEY_CHILDCOUNT_START = "<";
	private static final String KEY_CHILDCOUNT_END = ">";

	private static final String KEY_ALIAS_START = "(";
	private static final String KEY_ALIAS_END = ")";
	private static final String KEY_ALIAS_TAG = "Alias";
	private static final String KEY_ACTIVE_TAG = "ActiveAliasTable";

	private static final String KEY_ATTRIBUTE_START = "{";
	private static final String KEY_ATTRIBUTE_END = "}";
	private static final String KEY_ATTRIBUTE_SEPARATOR = ",";
	private static final String KEY_ATTRIBUTE_COLON = ":";

	private static final String KEY_ATTRIBUTE_DT_START = "[";
	private static final String KEY_ATTRIBUTE_DT_END = "]";
	private static final String KEY_ATTRIBUTE_DT_TAG = "AttributeType";

	/**
	 * The same literals as the alias start and end keys, so both lookups hit the same bundle
	 * entries.
	 */
	private static final String KEY_HYBRID_START = "(";
	private static final String KEY_HYBRID_END = ")";
	private static final String KEY_HYBRID_ANALYSIS = "HybridAnalysis";
	/**
	 * This key already includes its parentheses, and the piece built from it is added without the
	 * member property start and end strings.
	 */
	private static final String KEY_HYBRID_CHILD_PRESENT = "(RelChildPresent)";
	private static final String KEY_ENABLED = "Enabled";
	private static final String KEY_DISABLED = "Disabled";

	private static final String KEY_DTS_START = "ActiveDTS";
	private static final String KEY_DTS_END = ")";

	/**
	 * Used as the opening of the UDA list, followed by a space and the first UDA name.
	 */
	private static final String KEY_UDA_START = "(UDAS:";
	private static final String KEY_UDA_END = ")";

	private static final String KEY_MEMBER_PROPERTY_START = "(";
	private static final String KEY_MEMBER_PROPERTY_END = ")";

	private static final String KEY_TWO_PASS = "TwoPass";
	private static final String KEY_EXPENSE_REPORTING = "ExpenseReporting";
	private static final String KEY_CURRENCY_CATEGORY = "CurCategory";
	private static final String KEY_CURRENCY_MEMBER = "CurMember";

	private static final String KEY_FORMULA_START = "[";
	private static final String KEY_FORMULA_END = "]";
	private static final String KEY_FORMULA_TAG = "Formula:";

	/**
	 * Added after the first 80 characters of a formula that is longer than that, to show that the
	 * rest was cut off.
	 */
	private static final String KEY_ELIDED_TAG = "...";


	// functions


	public static void openEditorForLocalFile(File fileToOpen)
	{
		// not supported, just beep
		Toolkit.getDefaultToolkit().beep ();
	}

	/**
	 * Copies the pieces to an array before clearing, so the collection is already empty when the
	 * old pieces are disposed; entries that are not PaintingPiece are dropped without disposal.
	 */
	private static void releaseDisplayPieces(Collection pieces) {
		Object[] objects = pieces.toArray();
		pieces.clear();
		for (int i = 0; i < objects.length; i++)
		{
			if (objects[i] instanceof PaintingPiece)
				((PaintingPiece) objects[i]).dispose();
		}
	}

	/**
	 * Pieces are added in display order, so the collection should keep insertion order.
	 */
	public static void buildMemberDisplayString(com.ralnetia.eas.ralnetia.defs.outline.Member member,
			com.ralnetia.eas.ralnetia.defs.outline.Member dimension, Collection content, Representation representation, ViewerOptions viewerOptions)
	{
		// The caller passes the same collection each time the member is redrawn, so the old pieces
		// are disposed and removed first; otherwise pieces would accumulate. The name piece is
		// always added first, in black.
		releaseDisplayPieces(content);
		// member name
		content.add (new PaintingPiece (member.getName(), Color.black));

		// Consolidation type
		if (viewerOptions.getConsolidation().isViewable() && !member.isDimension() &&
				dimension != null && !dimension.isAttributeDimension())
        {
			// Shown only for ordinary members of a non-attribute dimension; dimension members and
			// a null dimension argument skip it.
			content.add (new PaintingPiece (member.getConsolidation ().toDisplayString (), viewerOptions.getConsolidation().getColor()));
        }

		// Hybrid analysis state and dimension category are shown only on the dimension member
		// itself; the hybrid piece uses the attribute type color because it has no viewer option
		// of its own.
		if (member.isDimension())
		{
			// "(HybridAnalysis Enabled/Disabled)"
			if (member.getHasHybridDescendants())
			{
				String sResult = "";
				String sBool = "";
				if (member.isHybridAnalysisEnabled()
						)
					sBool = getEnabledValue ();
				else
					sBool = getDisabledValue ();
				// The only space inserted is between tag and value; start and end strings are
				// joined without spacing, so any spacing there must come from the bundle values.
				sResult = getHybridAnalysisStart () + getHybridAnalysisTag () + " " + sBool + getHybridAnalysisEnd ();
				content.add (new PaintingPiece (sResult, viewerOptions.getAttributesType().getColor()));
			}

			// dimension category
			if (viewerOptions.getDimensionTags().isViewable())
			{
				DimensionCategory typeCategory = member.getDimensionCategory();
				// A NONE category adds no piece, so ordinary dimensions show no tag.
				if (!typeCategory.equals(DimensionCategory.NONE))
					content.add (new PaintingPiece (typeCategory.toString(), viewerOptions.getDimensionTags().getColor()));
			}
		}

		// "[AttributeType <type>]"
		if (viewerOptions.getAttributesType().isViewable() && member.isAttributeDimension())
		{
			// Unlike the consolidation piece, this depends only on the member, so it is shown even
			// when the dimension argument is null.
			String sText =
				   getAttributeTypeStart() +
				   getAttributeTypeTag() + " " +
				   member.getAttributeType().toString() +
				   getAttributeTypeEnd();
			content.add(new PaintingPiece(sText, viewerOptions.getAttributesType().getColor()));
		}

		// "<Child_Count>"
		if (viewerOptions.getChildCount().isViewable())
		{
			long count = member.getChildCount();
			// Members with no children get no piece; a member with 3 children gets the child count
			// start string, "3" and the end string.
			if (count != 0)
			{
				String sResult = getChildCountStart () + Long.toString (count) + getChildCountEnd ();
				content.add (new PaintingPiece (sResult, viewerOptions.getChildCount().getColor()));
			}
		}

		// "Active DTS"
		if (viewerOptions.getDimensionTags().isViewable() && member.isTimeDimension())
		{
			// The DTS list comes from the outline model rather than from the member, so every time
			// dimension member shows the same list. With series named A and B the text is the DTS
			// start string, a space, "A", the separator, a space, "B" and the end string.
			DynamicTimeSeries[] dts = representation.getOutlineModel().getDynamicTimeSeries(false);
			if (dts.length != 0)
			{
				String listDTS = "";
				String separator = getAttributeMapSeparator();
				for (int i = 0; i < dts.length; i++)
				{
					if (i != 0)
						listDTS += separator + " ";
					listDTS += dts[i].getName();
				}
				String sResult = getDTSStart() + " " + listDTS + getDTSEnd();
				content.add (new PaintingPiece (sResult, viewerOptions.getDimensionTags().getColor()));
			}
		}

		// "(Alias <name>)"
		if (viewerOptions.getAliases().isViewable())
		{
			// Nothing is shown unless an active alias table is set; the first alias whose table
			// name matches it exactly and whose text is not empty is used, and the break ignores
			// any later match.
			String sActiveAlias = representation.getActiveAliasTable();
			if (sActiveAlias != null && sActiveAlias.length() != 0)
			{
				MemberAlias[] aliases = member.getAliases();
				try {
					for (int id = 0; id < aliases.length; id++)
					{
						if (aliases[id].getTableName ().equals (sActiveAlias) && aliases[id].getAliasName ().length () != 0)
						{
							String sResult = getAliasStart () + getAliasTag () + " " + aliases[id].getAliasName () + getAliasEnd ();
							content.add (new PaintingPiece (sResult, viewerOptions.getAliases().getColor()));
							break;		// there should only be 1
						}
					}
				} finally {
				}
			}
		}

		// member properties, e.g. "(TwoPass)"
		if (viewerOptions.getMemberProperties().isViewable() && dimension != null &&
				!dimension.isAttributeDimension())
		{
			// Shared or other non-DATA storage is shown as its toString wrapped in the member
			// property start and end strings; DATA adds nothing.
			if (!member.getShare().equals(Share.DATA))
			{
				String sText =
						getMemberPropertyStart() +
						member.getShare().toString() +
						getMemberPropertyEnd();
				content.add(new PaintingPiece(sText, viewerOptions.getMemberProperties().getColor()));
			}
			// two pass?
			if (member.isTwoPassCalculation())
			{
				String sResult = getMemberPropertyStart() + getTwoPassTag() + getMemberPropertyEnd();
				content.add (new PaintingPiece (sResult, viewerOptions.getMemberProperties().getColor()));
			}

			// Time balance, expense and currency conversion pieces apply only in the accounts
			// dimension; the country dimension shows only the currency member.
			if (dimension.isAccountsDimension())
			{
				// time balance
				TimeBalance option = member.getTimeBalanceOption();
                if (!option.equals(TimeBalance.NONE))
				{
					String sResult =
							getMemberPropertyStart() +
							option.toDisplayString() +
							getMemberPropertyEnd();
					content.add (new PaintingPiece (sResult, viewerOptions.getMemberProperties().getColor()));
					// skip option

					TimeBalanceSkip skip = member.getTimeBalanceSkipOption();
					if(!skip.equals(TimeBalanceSkip.NONE))
					{
						String sOption =
								getMemberPropertyStart() +
								skip.toDisplayString() +
								getMemberPropertyEnd();
						content.add (new PaintingPiece (sOption, viewerOptions.getMemberProperties().getColor()));
					}
				}
				// expense?
				if (member.isExpenseMember())
				{
					String sResult = getMemberPropertyStart() + getExpenseReportingTag() + getMemberPropertyEnd();
					content.add (new PaintingPiece (sResult, viewerOptions.getMemberProperties().getColor()));
				}
				// NOCONV shows the conversion value itself, CATEGORY shows the currency category
				// tag followed by the member's currency member, and any other conversion type adds
				// no piece.
				CurrencyConversion conversion = member.getCurrencyConversionType();
				if(conversion.equals(CurrencyConversion.NOCONV))
				{
					String text =
							getMemberPropertyStart() +
							conversion.toString() +
							getMemberPropertyEnd();
					content.add (new PaintingPiece (text, viewerOptions.getMemberProperties().getColor ()));
				}
				else if(conversion.equals(CurrencyConversion.CATEGORY))
				{
					String text = getCurrencyCategoryDisplayTag()+" "+member.getCurrencyMember();
					content.add(new PaintingPiece (getMemberPropertyStart() + text + getMemberPropertyEnd(), viewerOptions.getMemberProperties().getColor ()));
				}
			}
			else if (dimension.isCountryDimension())
			{
				// Null or empty currency member text adds no piece.
				String text = member.getCurrencyMember();
				if(text != null && text.length() != 0)
				{
					String sResult =
						getMemberPropertyStart() +
						getCurrencyMemberTag()+" " + text +
						getMemberPropertyEnd();
					content.add (new PaintingPiece (sResult, viewerOptions.getMemberProperties().getColor ()));
				}
			}

			// Ordinary members with hybrid descendants get the unwrapped hybrid child tag; the
			// dimension member already showed its own hybrid state above.
			if (!member.isDimension() && member.getHasHybridDescendants())
				content.add(new PaintingPiece(getHybridChildrenTag(), viewerOptions.getMemberProperties().getColor ()));

			// The first UDA is appended without a separator and each later one with separator plus
			// space, so ["X", "Y"] becomes UDA start, " X", separator, " Y", UDA end. Null or
			// empty arrays add nothing.
			String[] udas = member.getUDAs();
			if(udas != null && udas.length != 0)
			{
				// UDAs: "(UDAS: <list-of-UDAs>)"
				String separator = getAttributeMapSeparator();
				StringBuffer list_of_UDAs = new StringBuffer(1024);

				list_of_UDAs.append(getUDAStart());
				list_of_UDAs.append(" ");
				list_of_UDAs.append(udas[0]);
				for(int id = 1; id < udas.length; ++id)
				{
					list_of_UDAs.append(separator);
					list_of_UDAs.append(" ");
					list_of_UDAs.append(udas[id]);
				}
				list_of_UDAs.append(getUDAEnd());
				// assign to pieces
				content.add(new PaintingPiece(list_of_UDAs.toString(), viewerOptions.getMemberProperties().getColor ()));
			}
		}
		// associations?
		if (viewerOptions.getAssociations().isViewable())
		{
			// Pairs are keyed by attribute dimension, so a later pair for the same dimension
			// overwrites an earlier one. Hashtable throws on a null key or value, so each
			// dimension name and each member name must be non-null.
			MemberAttribute[] pairs = member.getMemberAttributes();
			if (pairs.length != 0)
			{
				// one entry per attribute dimension, sorted by dimension name
				Hashtable table = new Hashtable();
				for (int i = 0; i < pairs.length; i++)
				{
					if(null != representation)
						table.put(pairs[i].getDimension(), representation.getShortValueForMemberName(pairs[i].getMemberName()));
					else
						table.put(pairs[i].getDimension(), pairs[i].getMemberName());
				}
				// Keys are copied to an array and sorted with the locale collator so the text
				// order does not depend on the hash table's iteration order.
				Object[] keys = new Object[table.size()];
				Enumeration elements = table.keys();
				for (int i = 0; elements.hasMoreElements(); i++)
					keys[i] = elements.nextElement();
				Arrays.sort(keys, StringCollator.getCollator());
				String separator = getAttributeMapSeparator() + " ";
				String colon = getAttributeMapColon() + " ";
				String attributes = getAttributeMapStart();
				// A dimension lists only attribute dimension names, while a member lists
				// dimension: member pairs. For pairs (Size, Small) and (Color, Red) the member
				// text is the start string, "Color", colon, space, "Red", separator, space,
				// "Size", colon, space, "Small" and the end string, provided the collator puts
				// Color first.
				if (member.isDimension())
				{
					attributes += keys[0].toString();
					for (int i = 1; i < keys.length; i++)
						attributes += separator + keys[i].toString();
				}
				else
				{
					attributes += keys[0].toString() + colon + table.get(keys[0]).toString();
					for (int i = 1; i < keys.length; i++)
						attributes += separator + keys[i].toString() + colon + table.get(keys[i]).toString();
				}
				attributes += getAttributeMapEnd();
				content.add(new PaintingPiece(attributes, viewerOptions.getAssociations().getColor()));
			}
		}
		// "/* comment */"
		if (viewerOptions.getComments().isViewable())
		{
			String sComment = member.getComment();
			if (sComment != null && sComment.length() != 0)
			{
				// The comment text is padded with one space on each side inside the comment
				// markers.
				String sResult = getCommentStart() + " " + sComment + " " + getCommentEnd ();
				content.add(new PaintingPiece(sResult, viewerOptions.getComments().getColor()));
			}
		}
		// "[Formula:<formula>]"
		if (viewerOptions.getFormula().isViewable())
		{
			String sFormula = member.getFormula();
			if (sFormula != null && sFormula.length() != 0)
			{
				StringBuffer sOutput = new StringBuffer();
				sOutput.append(getFormulaStart());
				sOutput.append(getFormulaTag());
				sOutput.append(" ");

				// replace whitespace (line ends included) in the shown part with blanks
				StringBuffer tmpBuffer = new StringBuffer(sFormula);
				// Only the first 80 characters are normalized, because only they can be shown;
				// toCharArray gives a separate array, so the member's formula string is left
				// unchanged.
				char[] chars = sFormula.toCharArray();

				final int length = sFormula.length();
				for(int index = 0; index < length; ++index)
				{
					if(index >= 80)
						break;

					if(Character.isWhitespace(chars[index]))
						chars[index] = ' ';
				}

				sFormula = String.valueOf(chars);

				// A formula of 100 characters shows its first 80, a space, the elided tag and a
				// space before the end string; one of 80 characters or fewer is shown whole.
				if(sFormula.length() > 80)
				{
					sOutput.append(sFormula.substring(0,80));
					sOutput.append(" ");
					sOutput.append(getElidedTag());
					sOutput.append(" ");
				}
				else
					sOutput.append(sFormula);

				sOutput.append(getFormulaEnd());
				content.add (new PaintingPiece (sOutput.toString(), viewerOptions.getFormula().getColor()));
			}
		}
	}

	/**
	 * Returns a freshly constructed OutlineProperties when the reply has no messages, reports a
	 * failure or cannot be parsed; only a zero status replaces it with the server's properties.
	 */
	public static OutlineProperties getOutlineProperties(Database database)
	{
        OutlineProperties outlineProperties = new OutlineProperties();
		try
		{
			Properties outlineProps = new Properties();

			outlineProps.setProperty("servername", database.getApplication().getServer().getName());
			outlineProps.setProperty("appname", database.getApplication().getName());
			outlineProps.setProperty("dbname", database.getName());
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetProperties", outlineProps);

			RalnetiaOutline outline = new RalnetiaOutline();
			outline.importXml(returnXml);

			// The cast sits inside the try block, so a message list of another type ends in the
			// catch block rather than escaping to the caller.
			ArrayList msgs = (ArrayList)outline.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				// The first message alone decides success; any later messages are only shown when
				// that first status is non-zero.
				if(msg.getStatus() == 0)
					outlineProperties = outline.getProperties();
				else
				{
					// The server:application:database string identifies the source of the
					// messages, and the command name is passed with it.
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetProperties",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return outlineProperties;
	}

	/**
	 * Returns only dimension names; on success the list is the one parsed from the reply,
	 * otherwise an empty ArrayList.
	 */
	public static List getDimensions(Database database)
	{
		List dimensions = new ArrayList();
		try
		{
			Properties dimProps = new Properties();

			dimProps.setProperty("servername", database.getApplication().getServer().getName());
			dimProps.setProperty("appname", database.getApplication().getName());
			dimProps.setProperty("dbname", database.getName());
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetDimensions0", dimProps);

			RalnetiaNameList dimList = new RalnetiaNameList();
			dimList.importXml(returnXml);

			ArrayList msgs = (ArrayList)dimList.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				if(msg.getStatus() == 0)
					dimensions = dimList.getNameList();
				else
				{
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetDimensions0",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return dimensions;
	}

	/**
	 * Each OutlineMemberProperties entry in the reply becomes a Member initialized from it;
	 * entries of any other type are skipped, so the result can be shorter than the reply's list.
	 */
	public static List getDimensionsWithProperties(Database database)
	{
		List dimensions = new ArrayList();
		try
		{
			Properties dimProps = new Properties();

			dimProps.setProperty("servername", database.getApplication().getServer().getName());
			dimProps.setProperty("appname", database.getApplication().getName());
			dimProps.setProperty("dbname", database.getName());
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetDimensionsWithProperties", dimProps);

			RalnetiaOutlineMemberProperties dimList = new RalnetiaOutlineMemberProperties();
			dimList.importXml(returnXml);

			ArrayList msgs = (ArrayList)dimList.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				if(msg.getStatus() == 0)
				{
					List memberProperties = dimList.getMemberProperties();

					for(int i = 0; i < memberProperties.size(); ++i)
					{
						Object object = memberProperties.get(i);

						if(object instanceof OutlineMemberProperties)
						{
							OutlineMemberProperties properties = (OutlineMemberProperties)object;
                            
                            // The unqualified Member is the class in this package, not the outline
                            // definition Member named in full in buildMemberDisplayString.
                            Member member = new Member(properties.getName());
                            
                            member.getInformation().initialize(properties);
							dimensions.add(member);
						}
					}
				}
				else
				{
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetProperties",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return dimensions;
	}

	/**
	 * Asks for the children of a member in the given dimension by name; like getDimensions it
	 * returns names only, with an empty list on any failure.
	 */
	public static List getChildren(Database database, String dimension, String member)
	{
		List children = new ArrayList();
		try
		{
			Properties mbrProps = new Properties();

			mbrProps.setProperty("servername", database.getApplication().getServer().getName());
			mbrProps.setProperty("appname", database.getApplication().getName());
			mbrProps.setProperty("dbname", database.getName());
			mbrProps.setProperty("DimensionName", dimension);
			mbrProps.setProperty("MemberName", member);
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetChildren0", mbrProps);

			RalnetiaNameList memberList = new RalnetiaNameList();
			memberList.importXml(returnXml);

			ArrayList msgs = (ArrayList)memberList.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				if(msg.getStatus() == 0)
					children = memberList.getNameList();
				else
				{
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetChildren0",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return children;
	}

	/**
	 * Same flow as getDimensionsWithProperties, but for a member's children; the two limits are
	 * sent as decimal strings under StartWith and ReturnAtMost.
	 */
	public static List getChildrenWithProperties(Database database, String dimensionName, String memberName,
                                                 long startWith, int returnAtMost)
	{
		List children = new ArrayList();
		try
		{
			Properties mbrProps = new Properties();

			mbrProps.setProperty("servername", database.getApplication().getServer().getName());
			mbrProps.setProperty("appname", database.getApplication().getName());
			mbrProps.setProperty("dbname", database.getName());
			mbrProps.setProperty("DimensionName", dimensionName);
			mbrProps.setProperty("MemberName", memberName);
            mbrProps.setProperty("StartWith", Long.toString(startWith));
            mbrProps.setProperty("ReturnAtMost", Integer.toString(returnAtMost));
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetChildrenWithProperties", mbrProps);

			RalnetiaOutlineMemberProperties memberList = new RalnetiaOutlineMemberProperties();
			memberList.importXml(returnXml);

			ArrayList msgs = (ArrayList)memberList.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				if(msg.getStatus() == 0)
				{
					List memberProperties = memberList.getMemberProperties();

					for(int i = 0; i < memberProperties.size(); ++i)
					{
						Object object = memberProperties.get(i);

						if(object instanceof OutlineMemberProperties)
						{
							OutlineMemberProperties properties = (OutlineMemberProperties)object;

                            Member member = new Member(properties.getName());

                            member.getInformation().initialize(properties);
							children.add(member);
						}
					}
				}
				else
				{
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetProperties",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return children;
	}

	/**
	 * A null member is ignored, and a member whose information is no longer the default is left
	 * alone, so members already filled by a WithProperties fetch cause no extra request. A null
	 * lookup result leaves the member unchanged.
	 */
	public static void getMemberProperties(Database database, Member member)
	{
        if (member==null)
            return;
		if (!member.getInformation().isDefaultInfo())
			return;

        OutlineMemberProperties properties = OutlineUtilities.getMemberProperties(database,
                                                                                 member.getName());

        if(properties !=null)
            member.getInformation().initialize(properties);
	}

    /**
     * Returns the first entry whose name equals memberName exactly under compareTo, which is
     * case-sensitive. A null name, a failed request or no matching entry returns null. No
     * dimension is sent, so lookup is by member name alone.
     */
    public static OutlineMemberProperties getMemberProperties(Database database,
                                                              String memberName)
	{
		if (null == memberName)
			return null;
        try
		{
			Properties mbrProps = new Properties();

			mbrProps.setProperty("servername", database.getApplication().getServer().getName());
			mbrProps.setProperty("appname", database.getApplication().getName());
			mbrProps.setProperty("dbname", database.getName());
			mbrProps.setProperty("MemberName", memberName);
			String returnXml = EssCommandManager.sendCommandGetString("OutlineViewGetMemberProperties", mbrProps);

			RalnetiaOutlineMemberProperties memberList = new RalnetiaOutlineMemberProperties();
			memberList.importXml(returnXml);

			ArrayList msgs = (ArrayList)memberList.getMsgList();
			if(null != msgs && msgs.size() != 0)
			{
				RalnetiaMessage msg = (RalnetiaMessage)msgs.get(0);
				if(msg.getStatus() == 0)
				{
					List memberProperties = memberList.getMemberProperties();
                    									
					for(int i = 0; i < memberProperties.size(); ++i)
					{
						Object object = memberProperties.get(i);
                                   
						if(object instanceof OutlineMemberProperties)
						{
							OutlineMemberProperties properties = (OutlineMemberProperties)object;
                            
                            if(properties.getName().compareTo(memberName) == 0)
                                return properties;
						}
					}
				}
				else
				{
					DisplayMessages.displayMessages(msgs,
								database.getApplication().getServer().getName()+":"+
									database.getApplication().getName()+":"+
										database.getName(),
								"OutlineViewGetProperties",
								false);
				}
			}
		}
		catch(Exception e)
		{
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
		}

		return null;
	}

	/**
	 * The first call loads the settings file; a missing file leaves the Properties empty, so
	 * ViewerOptions is built from no entries, and other read errors are printed to standard
	 * output. The class lock ensures concurrent first calls create only one instance.
	 */
	public static synchronized ViewerOptions getDefaultViewerOptions()
	{
		if(viewerOptions == null)
		{
			Properties props = new Properties();
            String settingsFile = ConsoleManager.getConsoleInstance().getSettingsPath() + VIEWER_SETTINGS_NAME;
			FileInputStream input = null;
			try
			{
				input = new FileInputStream(settingsFile);
				props.load(input);
				input.close();
			}
			catch(FileNotFoundException fnfe)
			{
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace(System.out);
			}
			input = null;

			viewerOptions = new ViewerOptions(props);
		}

		return viewerOptions;
	}

	/**
	 * The given object becomes the cached options before the write, so later
	 * getDefaultViewerOptions calls return it even if writing the file fails.
	 */
	public static synchronized void saveDefaultViewerOptions(ViewerOptions options)
	{
		if(options != viewerOptions)
			viewerOptions = options;

		Properties props = viewerOptions.getAsProperties();
		String settingsFile = ConsoleManager.getConsoleInstance().getSettingsPath() + VIEWER_SETTINGS_NAME;
		FileOutputStream output = null;
		try
		{
			output = new FileOutputStream(settingsFile);
			// The empty string is written as the header comment line of the properties file.
			props.store(output, "");
			output.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}

		output = null;
	}

	/**
	 * Asks for confirmation before deleting the named members.
     *
     * @param names names of the members to delete
     * @return the result of the confirmation dialog
     */
	public static int displayDeleteMembersWarning ( String[] names )
	{
		ResourceBundle bundle = getResourceBundle();

        // More than one name uses the plural message with no arguments; one name, or an empty
        // array, uses the single-member message with the names as its arguments.
        if(names.length > 1)
        {
            return StandardMessages.showConfirmDelete ( bundle, KEY_CONFIRM_ACTION, KEY_DELETE_MEMBER2, new String[0],
                                                        JOptionPane.YES_NO_OPTION );
            
        }        
        return StandardMessages.showConfirmDelete ( bundle, KEY_CONFIRM_ACTION, KEY_DELETE_MEMBER, names,
                                                    JOptionPane.YES_NO_OPTION );
	}


	// GET RESOURCE STRING METHODS
	public static String getAliasStart() {return ResourceUtilities.getStringSafely(getResourceBundle(),KEY_ALIAS_START);}
	public static String getAliasEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(),KEY_ALIAS_END); }
	public static String getCommentStart() { return ResourceUtilities.getStringSafely(getResourceBundle(),KEY_COMMENT_START);  }
	public static String getCommentEnd()   { return ResourceUtilities.getStringSafely(getResourceBundle(),KEY_COMMENT_END); }
	public static String getElidedTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ELIDED_TAG); }
	public static String getFormulaStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_FORMULA_START); }
	public static String getFormulaTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_FORMULA_TAG); }
	public static String getFormulaEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_FORMULA_END); }
	public static String getChildCountStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_CHILDCOUNT_START); }
	public static String getChildCountEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_CHILDCOUNT_END); }

	/**
	 * The separator and colon read here are also used for the DTS list and the UDA list, so
	 * changing them in the bundle changes all three kinds of display text.
	 */
	public static String getAttributeMapStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_START); }
	public static String getDTSStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_DTS_START); }
	public static String getDTSEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_DTS_END); }
	public static String getAttributeMapEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_END); }
	public static String getAttributeMapSeparator() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_SEPARATOR); }
	public static String getAttributeMapColon() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_COLON); }

	public static String getAttributeTypeStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_DT_START); }
	public static String getAttributeTypeEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_DT_END); }
	public static String getAttributeTypeTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ATTRIBUTE_DT_TAG); }

	public static String getAliasTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ALIAS_TAG); }
	public static String getActiveTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ACTIVE_TAG); }

	/**
	 * These read the same bundle entries as getAliasStart and getAliasEnd, because their keys are
	 * the same literals.
	 */
	public static String getHybridAnalysisStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_HYBRID_START); }
	public static String getHybridAnalysisEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_HYBRID_END); }

	public static String getHybridAnalysisTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_HYBRID_ANALYSIS); }
	public static String getHybridChildrenTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_HYBRID_CHILD_PRESENT); }

	public static String getEnabledValue() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_ENABLED); }
	public static String getDisabledValue() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_DISABLED); }

	/**
	 * Every member property piece in buildMemberDisplayString is wrapped in these two strings,
	 * apart from the hybrid child tag.
	 */
	public static String getMemberPropertyStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_MEMBER_PROPERTY_START); }
	public static String getMemberPropertyEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_MEMBER_PROPERTY_END); }

	public static String getUDAStart() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_UDA_START); }
	public static String getUDAEnd() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_UDA_END); }

	/**
	 * Each call does a fresh bundle lookup on the cached bundle; nothing is stored per tag.
	 */
	public static String getTwoPassTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_TWO_PASS); }
	public static String getExpenseReportingTag() { return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_EXPENSE_REPORTING); }
	public static String getCurrencyCategoryDisplayTag() {return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_CURRENCY_CATEGORY);  }
	public static String getCurrencyMemberTag() {return ResourceUtilities.getStringSafely(getResourceBundle(), KEY_CURRENCY_MEMBER); }
}
