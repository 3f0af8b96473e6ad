/*
 * Holds one partition link between a source application and database on one host and a target on
 * another, with its connection users, comments, areas, member mappings and timestamps, and turns
 * that state into command text. The command text covers create, replace, validate, refresh,
 * outline sync, alter and drop. The area list and the global mapping list feed getAreaSpec,
 * getAreaMap and getGlobalMap, which getCreateString joins into one statement. Whether tgtPwd is
 * empty decides which side a create statement is written from, and getServerToExecute makes the
 * same choice. dbList records the Database objects this partition is attached to, so
 * removePartition can detach it from each. colNames and the index constants line up so that
 * getColIndex can place each field in a table model.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * This class represents an Ralnetia partition.
 */

public class DefaultPartition implements Cloneable {

	// types
	public static final int			PART_REPLICATED				= 1;

	/**
	 * The three type codes are 1 to 3; the field type starts at 0, which matches none of them, so
	 * a new partition is neither replicated, transparent nor linked until setType is called.
	 */
	public static final int			PART_LINKED					= 2;

	public static final int			PART_TRANSPARENT			= 3;

	public static final int			DN_SOURCE					= 1;

	public static final int			DN_TARGET					= 2;

	public static final String		TRANSPARENT					= "transparent";

	public static final String		REPLICATED					= "replicated";

	public static final String		LINKED						= "linked";

	public static final String		TARGET						= "target";

	private static final String		SOURCEAREA					= "sourcearea";

	private static final String		TARGETAREA					= "targetarea";

	private static final String		TO							= "to";

	private static final String		FROM						= "from";

	/**
	 * Display headers for table columns; position n in this array is the column that the index
	 * constant with value n names, from SOURCE_HOST at 0 to TGTSERVERIP at 28, and getColIndex
	 * relies on this order.
	 */
	public static final String[]	colNames					= {	"Source Host",
																"Source App",
																"Source Db",
																"Target Host",
																"Target App",
																"Target Db",
																"Type",
																"Outline Direction",
																"Local Comment",
																"Update Allowed",
																"Default Login",
																"Remote Partition User",
																"Valid Partition",
																"Local Partition User",
																"Remote Comment",
																"Source Slice",
																"Source Cell Count",
																"Target Slice",
																"Target Cell Count",
																"Map Type",
																"Source Mbr",
																"Target Mbr",
																"Time Source Updated",
																"Time Target Updated",
																"Remote Partition Pwd",
																"Default Password",
																"Local Partition Pwd",
																"Source Host IP",
																"Target Host IP" };

	/**
	 * Each index constant below is a position in colNames and in the array returned by
	 * getColIndex; changing one without reordering colNames breaks that lookup.
	 */
	public static final int			SOURCE_HOST					= 0;

	public static final int			SOURCE_APP					= 1;

	public static final int			SOURCE_DB					= 2;

	public static final int			TARGET_HOST					= 3;

	public static final int			TARGET_APP					= 4;

	public static final int			TARGET_DB					= 5;

	public static final int			PART_TYPE					= 6;

	public static final int			OUTLINE_DN					= 7;

	public static final int			LOCAL_COMMENT				= 8;

	public static final int			UPD_ALLOWED					= 9;

	public static final int			DEF_LOGIN					= 10;

	public static final int			TARGET_USER					= 11;

	public static final int			VALID_PART					= 12;

	public static final int			LOCAL_USER					= 13;

	public static final int			TARGET_COMMENT				= 14;

	public static final int			SRC_SLICE					= 15;

	public static final int			SRC_CELL_COUNT				= 16;

	public static final int			TGT_SLICE					= 17;

	public static final int			TGT_CELL_COUNT				= 18;

	public static final int			MAP_TYPE					= 19;

	public static final int			SRC_MEMBER					= 20;

	public static final int			TGT_MEMBER					= 21;

	public static final int			SRC_UPD_TIME				= 22;

	public static final int			TGT_UPD_TIME				= 23;

	public static final int			TGT_USER_PWD				= 24;

	public static final int			DEF_PWD						= 25;

	public static final int			LOC_USER_PWD				= 26;

	public static final int			SRCSERVERIP					= 27;

	public static final int			TGTSERVERIP					= 28;

	/**
	 * Holds one of the PART_ codes; getStringType maps any value other than 1 or 3, including this
	 * default 0, to linked.
	 */
	private int						type						= 0;

	/**
	 * Only stored and returned here; no statement built in this class reads it.
	 */
	private int						direction					= 0;

	private boolean					bUpdateTarget				= false;

	private String					defUser						= "";

	private String					defPwd						= "";

	private String					srcServerIP					= "";

	private String					srcServer					= "";

	private String					srcApp						= "";

	private String					srcDb						= "";

	private String					tgtServerIP					= "";

	private String					tgtServer					= "";

	private String					tgtApp						= "";

	private String					tgtDb						= "";

	private String					srcTime						= "";

	private String					tgtTime						= "";

	/**
	 * true writes "outline direct" into the create statement, false writes "outline reverse".
	 */
	private boolean					bOutlineChangesAsDataChangeDn	= true;

	/**
	 * Part of equals, so an orphaned and a non-orphaned partition with the same endpoints never
	 * compare equal.
	 */
	private boolean					bOrphan						= false;

	private String					srcUser						= "";

	private String					srcPwd						= "";

	private String					tgtUser						= "";

	private String					tgtPwd						= "";

	private String					srcComment					= "";

	private String					tgtComment					= "";

	/**
	 * Holds DefaultPartitionArea objects; list order sets the order of the area clauses and the
	 * numbers in the default aliases.
	 */
	private List					areaList					= new ArrayList();

	/**
	 * Holds DefaultPartitionMap objects that become "mapped globally" clauses; addMap and
	 * addGloablMap keep each source and target pair unique, ignoring case.
	 */
	private List					mappingList					= new ArrayList();

	/**
	 * Database objects this partition is attached to; clone gives the copy an empty list, and
	 * removePartition drains it.
	 */
	private List					dbList						= new ArrayList();

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public String getStringType()
	{
		// Anything that is neither transparent nor replicated, the unset value 0 included, falls
		// through to "linked".
		if (type == this.PART_TRANSPARENT) {
			return TRANSPARENT;
		}

		if (type == this.PART_REPLICATED) {
			return REPLICATED;
		}

		return LINKED;
	}

	public static int getPartitionType(String sType)
	{
		// Case-insensitive: "Replicated" gives 1; any unknown text gives PART_LINKED, and a null
		// sType throws NullPointerException.
		if (sType.equalsIgnoreCase(TRANSPARENT)) {
			return PART_TRANSPARENT;
		}

		if (sType.equalsIgnoreCase(REPLICATED)) {
			return PART_REPLICATED;
		}

		return PART_LINKED;
	}

	public void setTargetUpdatable(boolean bFlag)
	{
		bUpdateTarget = bFlag;
	}

	public boolean getTargetUpdatable()
	{
		return bUpdateTarget;
	}

	public void setDefaultUser(String user)
	{
		defUser = user;
	}

	public void setDefaultPwd(String pwd)
	{
		defPwd = pwd;
	}

	public String getDefaultUser()
	{
		return defUser;
	}

	public String getDefaultPwd()
	{
		return defPwd;
	}

	public String getSourceServer()
	{
		return srcServer;
	}

	public String getSourceServerIP()
	{
		return srcServerIP;
	}

	public String getSourceApplication()
	{
		return srcApp;
	}

	public String getSourceDatabase()
	{
		return srcDb;
	}

	public String getTargetServer()
	{
		return tgtServer;
	}

	public String getTargetServerIP()
	{
		return tgtServerIP;
	}

	public String getTargetApplication()
	{
		return tgtApp;
	}

	public String getTargetDatabase()
	{
		return tgtDb;
	}

	public void setSourceServer(String server)
	{
		srcServer = server;
	}

	public void setSourceServerIP(String server)
	{
		srcServerIP = server;
	}

	public void setSourceApplication(String app)
	{
		srcApp = app;
	}

	public void setSourceDatabase(String db)
	{
		srcDb = db;
	}

	public void setTargetServer(String server)
	{
		tgtServer = server;
	}

	public void setTargetServerIP(String server)
	{
		tgtServerIP = server;
	}

	public void setTargetApplication(String app)
	{
		tgtApp = app;
	}

	public void setTargetDatabase(String db)
	{
		tgtDb = db;
	}

	public void setDirection(int dir)
	{
		direction = dir;
	}

	public int getDirection()
	{
		return direction;
	}

	public boolean isReplicated()
	{
		return type == PART_REPLICATED;
	}

	public boolean isTransparent()
	{
		return type == PART_TRANSPARENT;
	}

	public boolean isLinked()
	{
		return type == PART_LINKED;
	}

	public void setOutlineChangeInDirectionOfData(boolean bFlag)
	{
		bOutlineChangesAsDataChangeDn = bFlag;
	}

	public boolean getOutlineChangeInDirectionOfData()
	{
		return bOutlineChangesAsDataChangeDn;
	}

	public String getSourceUser()
	{
		return srcUser;
	}

	public String getSourcePassword()
	{
		return srcPwd;
	}

	public String getTargetUser()
	{
		return tgtUser;
	}

	public String getTargetPassword()
	{
		return tgtPwd;
	}

	public void setSourceUser(String user)
	{
		srcUser = user;
	}

	public void setSourcePassword(String pwd)
	{
		srcPwd = pwd;
	}

	public void setTargetUser(String user)
	{
		tgtUser = user;
	}

	public void setTargetPassword(String pwd)
	{
		tgtPwd = pwd;
	}

	public String getSourceComment()
	{
		return srcComment;
	}

	public String getTargetComment()
	{
		return tgtComment;
	}

	public void setSourceComment(String comment)
	{
		srcComment = comment;
	}

	public void setTargetComment(String comment)
	{
		tgtComment = comment;
	}

	public Iterator getAreaIterator()
	{
		return areaList.iterator();
	}

	public Iterator getMappingIterator()
	{
		return mappingList.iterator();
	}

	public void clearMappings()
	{
		mappingList.clear();
	}

	public void clearAreas()
	{
		areaList.clear();
	}

	public boolean equals(DefaultPartition obj)
	{
		// Compares the six host, application and database names ignoring case, plus exact type and
		// orphan flag; IPs, users, comments, areas and mappings are not compared. It takes a
		// DefaultPartition parameter, so it is chosen only where the argument is typed that way.
		return getSourceServer().equalsIgnoreCase(obj.getSourceServer())
				&& getSourceApplication().equalsIgnoreCase(obj.getSourceApplication())
				&& getSourceDatabase().equalsIgnoreCase(obj.getSourceDatabase())
				&& getTargetServer().equalsIgnoreCase(obj.getTargetServer())
				&& getTargetApplication().equalsIgnoreCase(obj.getTargetApplication())
				&& getTargetDatabase().equalsIgnoreCase(obj.getTargetDatabase())
				&& getType() == obj.getType() && isOrphan() == obj.isOrphan();
	}

	public boolean isSource(String host, String app, String db, int type)
	{
		// The host test goes through isSrcServer, so host may be a dotted IP checked against the
		// stored source IP or a name checked ignoring case.
		return isSrcServer(host) && getSourceApplication().equalsIgnoreCase(app)
				&& getSourceDatabase().equalsIgnoreCase(db) && getType() == type;
	}

	public boolean isTarget(String host, String app, String db, int type)
	{
		return isTgtServer(host) && getTargetApplication().equalsIgnoreCase(app)
				&& getTargetDatabase().equalsIgnoreCase(db) && getType() == type;
	}

	public boolean isDBSource(Database db)
	{
		// Unlike isSource, the partition type is not checked here; only host, application and
		// database must match the source side.
		Application app = db.getApplication();

		return isSrcServer(app.getServer().getName())
				&& app.getName().equalsIgnoreCase(getSourceApplication())
				&& db.getName().equalsIgnoreCase(getSourceDatabase());
	}

	public boolean isDBTarget(Database db)
	{
		Application app = db.getApplication();

		return isTgtServer(app.getServer().getName())
				&& app.getName().equalsIgnoreCase(getTargetApplication())
				&& db.getName().equalsIgnoreCase(getTargetDatabase());
	}

	public String toString()
	{
		// Gives, for example, "h1:App:Db -> h2:App2:Db2".
		return new StringBuffer().append(getSrcString()).append(" -> ").append(getTgtString()).toString();
	}

	public String getSrcString()
	{
		return new StringBuffer().append(getSourceServer()).append(":").append(getSourceApplication()).append(":")
				.append(getSourceDatabase()).toString();
	}

	public String getTgtString()
	{
		return new StringBuffer().append(getTargetServer()).append(":").append(getTargetApplication()).append(":")
				.append(getTargetDatabase()).toString();
	}

	public String getDropString()
	{
		return getDropString(false);
	}

	public String getDropString(boolean force)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// With source A.D and target B.E on host h2 this yields "drop replicated partition 'A'.'D'
		// to  'B'.'E' at 'h2'", plus " force" when asked for.
		buffer.append("drop ");
		getSourceToTargetText(buffer);

		if (force) {
			buffer.append(" force");
		}

		return buffer.toString();
	}

	
	public String getDropStringFromTarget()
	{
		return getDropStringFromTarget(false);
	}

	public String getDropStringFromTarget(boolean force)
	{
		StringBuffer buffer = new StringBuffer(2048);
		
		buffer.append("drop ");
		// Names the partition from the target side, with the source application, database and host
		// after "from".
		getTargetToSourceText(buffer);
		
		if (force) {
			buffer.append(" force");
		}

		return buffer.toString();
	}

	public String getValidateString()
	{
		// Always built from the plain create form, never the "or replace" form.
		return new StringBuffer().append(getCreateString()).append("\nvalidate only").toString();
	}

	/**
	 * Puts a backslash before each single quote, so O'Neil becomes O\'Neil; the capacity of length
	 * + 5 is only a starting size and grows as needed.
	 */
	String getEscapeString(String input)
	{
		StringBuffer buffer = new StringBuffer(input.length() + 5);

		for (int x = 0; x < input.length(); x++) {
			char c = input.charAt(x);

			if (c == '\'') {
				buffer.append('\\');
			}
			buffer.append(c);
		}

		return buffer.toString();
	}

	public String getCreateString()
	{
		return getCreateString(false);
	}

	public String getReplaceString()
	{
		return getCreateString(true);
	}

	String getCreateString(boolean bReplace)
	{
		StringBuffer buffer = new StringBuffer(1024);
		boolean bSrc2TgtDn;
		String sourcePartitionString = "";
        String targetPartitionString = "";
        String targetServer = "";
        String targetUser = "";
        String targetPwd = "";
        String dnString = "";
		// A non-empty target password means the statement is written from the source side and
		// connects to the target with tgtUser and tgtPwd. Otherwise the two sides swap, and the
		// statement names the target locally and connects "from" the source host with srcUser and
		// srcPwd. getServerToExecute makes the same test so that the statement runs on the local
		// side.
		if (tgtPwd.length() > 0) {
			sourcePartitionString = new StringBuffer().append("'").append(getSourceApplication()).append("'.'")
				.append(getSourceDatabase()).append("'").toString();

			targetPartitionString = new StringBuffer().append("'").append(getTargetApplication()).append("'.'")
				.append(getTargetDatabase()).append("'").toString();

			targetServer = getTargetServer();
			targetUser = tgtUser;
			targetPwd = tgtPwd;
			dnString = TO;
			// Tells getAreaSpec which side's areas are local; the true branch lists source areas
			// first.
			bSrc2TgtDn = true;
		} else {
			targetPartitionString = new StringBuffer().append("'").append(getSourceApplication()).append("'.'")
				.append(getSourceDatabase()).append("'").toString();

			sourcePartitionString = new StringBuffer().append("'").append(getTargetApplication()).append("'.'")
				.append(getTargetDatabase()).append("'").toString();

			targetServer = getSourceServer();
			targetUser = srcUser;
			targetPwd = srcPwd;
			dnString = FROM;
			bSrc2TgtDn = false;
		}

		buffer.append("create ");

		if (bReplace) {
			buffer.append("or replace ");
		}

		// For source A.D, target B.E at h2, user u, password p and one area, the text starts
		// "create replicated partition 'A'.'D'\narea 'x' sourcearea1\nto 'B'.'E' at 'h2' as 'u'
		// identified by 'p'\narea 'y' targetarea1".
		buffer.append(getStringType());
		buffer.append(" partition ");
		buffer.append(sourcePartitionString);
		buffer.append("\n");
		// Local area clauses come before the connection clause and the remote ones after it; with
		// no areas both calls add nothing, and only the newline after this one remains.
		buffer.append(getAreaSpec(bSrc2TgtDn));
		buffer.append( "\n");
		buffer.append(dnString);
		buffer.append(" ");
		buffer.append(targetPartitionString);
		buffer.append(" at '");
		buffer.append(targetServer);
		buffer.append("' as '");
		// The user name and the password have their single quotes escaped. The comment is
		// placed between quotes unchanged.
		buffer.append(getEscapeString(targetUser));
		buffer.append("' identified by '");
		buffer.append(getEscapeString(targetPwd));
		buffer.append("'\n");
		// getAreaSpec ends without a newline, and the map sections each begin their own lines with
		// "\n", so the clauses stay one per line.
		buffer.append(getAreaSpec(!bSrc2TgtDn));
		buffer.append(getAreaMap());
		buffer.append(getGlobalMap());
		buffer.append("\noutline ");

		if (bOutlineChangesAsDataChangeDn) {
			buffer.append("direct ");
		} else {
			buffer.append("reverse ");
		}

		// A comment is added only when srcComment is not empty.
		if (srcComment.length() > 0) {
			buffer.append("\ncomment '");
			buffer.append(srcComment);
			buffer.append("'");
		}

		// Replicated partitions always get an update allow or disallow clause. Linked partitions
		// get a default login only when defUser is set, and transparent ones get neither.
		if (isReplicated()) {
			if (bUpdateTarget) {
				buffer.append("\nupdate allow");
			} else {
				buffer.append("\nupdate disallow");
			}
		} else if (isLinked() && defUser.length() > 0) {
			buffer.append("\ndefault login as '");
			buffer.append(getEscapeString(defUser));
			buffer.append("' identified by '");
			buffer.append(getEscapeString(defPwd));
			buffer.append("'");
		}

		return buffer.toString();
	}

	public String getReplicateString(boolean bAll)
	{
		StringBuffer buffer = new StringBuffer(1024);

		buffer.append("refresh replicated partition ");
		// For source A.D and target B.E at h2 with bAll false this gives "refresh replicated
		// partition 'A'.'D' to  'B'.'E' at 'h2' updated data ", since the target part carries its
		// own leading space.
		buffer.append(new StringBuffer().append("'").append(getSourceApplication()).append("'.'")
				.append(getSourceDatabase()).append("'").toString());
		buffer.append(" to ");
		buffer.append(new StringBuffer().append(" '").append(getTargetApplication()).append("'.'")
				.append(getTargetDatabase()).append("'").toString());
		buffer.append(new StringBuffer().append(" at '").append(getTargetServer()).append("'").toString());
		if (bAll) {
			buffer.append(" all data ");
		} else {
			buffer.append(" updated data ");
		}

		return buffer.toString();
	}

	public String getSynchPurgeText()
	{
		StringBuffer buffer = new StringBuffer(1024);

		// Each of the three variants is this base text with one clause added: purging the outline
		// change file, applying all changes, or applying none.
		buffer.append(getSynchOutlineText());
		buffer.append(" purge outline change_file");

		return buffer.toString();
	}

	public String getSynchAllText()
	{
		StringBuffer buffer = new StringBuffer(1024);

		buffer.append(getSynchOutlineText());
		buffer.append(" apply all");

		return buffer.toString();
	}

	public String getSynchNothingText()
	{
		StringBuffer buffer = new StringBuffer(1024);

		buffer.append(getSynchOutlineText());
		buffer.append(" apply nothing");

		return buffer.toString();
	}

	public String getSynchOutlineText()
	{
		StringBuffer buffer = new StringBuffer(1024);

		// Written from the target side: the target is the partition named, and the source
		// application, database and host follow "from".
		buffer.append("refresh outline on ");
		buffer.append(getStringType());
		buffer.append(" partition ");
		buffer.append(new StringBuffer().append("'").append(getTargetApplication()).append("'.'")
				.append(getTargetDatabase()).append("'").toString());
		buffer.append(" from ");
		buffer.append(new StringBuffer().append("'").append(getSourceApplication()).append("'.'")
				.append(getSourceDatabase()).append("'").toString());
		buffer.append(" at '");
		buffer.append(getSourceServer());
		buffer.append("'");

		return buffer.toString();
	}

	String getGlobalMap()
	{
		Iterator mIter = mappingList.iterator();

		// Returns an empty string when there are no global mappings, so getCreateString adds
		// nothing.
		if (!mIter.hasNext()) {
			return "";
		}

		StringBuffer buffer = new StringBuffer(1024);

		while (mIter.hasNext()) {
			DefaultPartitionMap map = (DefaultPartitionMap) mIter.next();

			// Each pair gets its own clause, such as "mapped globally ('Jan') to ('January')".
			buffer.append("\nmapped globally (");
			buffer.append(doubleToSingleQuote(map.getSource()));
			buffer.append(") to (");
			buffer.append(doubleToSingleQuote(map.getTarget()));
			buffer.append(")");
		}

		return buffer.toString();
	}

	String getAreaMap()
	{
		Iterator aIter = areaList.iterator();

		if (!aIter.hasNext()) {
			return "";
		}

		StringBuffer buffer = new StringBuffer(1024);
		int x = 0;

		while (aIter.hasNext()) {
			DefaultPartitionArea area = (DefaultPartitionArea) aIter.next();
			// Only areas with advanced mappings produce a clause; areas whose map list is empty
			// are skipped.
			Iterator mIter = area.getAdvancedMap().iterator();

			if (mIter.hasNext()) {
				// The target alias sits directly before the list, as in "mapped
				// targetarea1('a','b') to ('x','y')", and source and target values stay in
				// matching order.
				buffer.append(new StringBuffer().append("\nmapped ").append(area.getTargetAlias()).toString());

				StringBuffer sourceBuffer = new StringBuffer(1024);
				StringBuffer targetBuffer = new StringBuffer(1024);

				sourceBuffer.append("(");
				targetBuffer.append("(");

				while (mIter.hasNext()) {
					DefaultPartitionMap map = (DefaultPartitionMap) mIter.next();

					sourceBuffer.append(doubleToSingleQuote(map.getSource()));
					targetBuffer.append(doubleToSingleQuote(map.getTarget()));

					// A comma is added only while more pairs follow, so neither list ends with a
					// comma.
					if (mIter.hasNext()) {
						sourceBuffer.append(",");
						targetBuffer.append(",");
					}
				}

				sourceBuffer.append(")");
				targetBuffer.append(")");

				buffer.append(sourceBuffer.toString());
				buffer.append(" to ");
				buffer.append(targetBuffer.toString());
			}

			x++;
		}

		return buffer.toString();
	}

	String doubleToSingleQuote(String input)
	{
		// Jan becomes 'Jan', and "Jan", which holds two double quotes, becomes '"Jan"'. A value
		// that is already in single quotes after trimming is returned trimmed, without a second
		// pair of quotes.
		String trimmed = input.trim();

		if (trimmed.startsWith("'") && trimmed.endsWith("'")) {
			return trimmed;
		}

		if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
			int cnt = 0;

			for (int x = 0; x < trimmed.length(); x++) {
				if (trimmed.charAt(x) == '"') {
					cnt++;
				}
			}

			if (cnt == 1) {
				trimmed = trimmed.substring(1, trimmed.length() - 1);
			}
		}

		return new StringBuffer().append("'").append(trimmed).append("'").toString();
	}

	String getAreaSpec(boolean bSrc)
	{
		Iterator aIter = areaList.iterator();

		if (!aIter.hasNext()) {
			return "";
		}

		StringBuffer buffer = new StringBuffer(1024);
		int x = 0;

		while (aIter.hasNext()) {
			DefaultPartitionArea area = (DefaultPartitionArea) aIter.next();

			// Clauses are joined by newlines, with none before the first or after the last.
			if (x > 0) {
				buffer.append("\n");
			}

			buffer.append("area ");

			// true gives source names with source aliases, for example "area 'x' sourcearea1";
			// false gives target names with target aliases.
			if (bSrc) {
				buffer.append(doubleToSingleQuote(area.getSource()));
				buffer.append(new StringBuffer().append(" ").append(area.getSourceAlias()).toString());
			} else {
				buffer.append(doubleToSingleQuote(area.getTarget()));
				buffer.append(new StringBuffer().append(" ").append(area.getTargetAlias()).toString());
			}
			x++;
		}

		return buffer.toString();
	}

	/**
	 * Builds new area and mapping lists filled with cloned elements, so edits to the clone's areas
	 * do not reach this object. dbList starts empty: the clone is in no database until added to
	 * one. All strings are still shared with the original.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies the list references as they are, so without the three new lists below
		// the copy would add to and clear this object's lists.
		DefaultPartition copy = (DefaultPartition) super.clone();

		copy.areaList = new ArrayList();
		copy.mappingList = new ArrayList();
		copy.dbList = new ArrayList();

		for (int x = 0; x < areaList.size(); x++) {
			copy.areaList.add(((DefaultPartitionArea) areaList.get(x)).clone());
		}

		for (int x = 0; x < mappingList.size(); x++) {
			copy.mappingList.add(((DefaultPartitionMap) mappingList.get(x)).clone());
		}

		return copy;
	}

	public DefaultPartitionArea lookupArea(String source, String target)
	{
		Iterator aIter = areaList.iterator();

		while (aIter.hasNext()) {
			DefaultPartitionArea area = (DefaultPartitionArea) aIter.next();

			// Both names must match, ignoring case; the first such area in list order is returned,
			// or null when none matches.
			if (area.getSource().equalsIgnoreCase(source) && area.getTarget().equalsIgnoreCase(target)) {
				return area;
			}
		}

		return null;
	}

	public DefaultPartitionMap addMap(String source, String target)
	{
		// An existing pair, matched ignoring case, is returned as it is instead of adding a
		// duplicate.
		DefaultPartitionMap map = lookupGloablMap(source, target);

		if (map == null) {
			map = new DefaultPartitionMap(source, target);
			mappingList.add(map);
		}

		return map;
	}

	public DefaultPartitionArea addArea(String source, String target)
	{
		DefaultPartitionArea area = lookupArea(source, target);

		if (area == null) {
			// Default aliases number from the list size, so a third area gets sourcearea3 and
			// targetarea3. Once areas have been removed, a number can repeat, until setAreaList
			// renumbers them.
			int x = areaList.size() + 1;

			area = new DefaultPartitionArea(source, target, new StringBuffer().append(SOURCEAREA).append(x).toString(),
					new StringBuffer().append(TARGETAREA).append(x).toString());

			areaList.add(area);
		}

		return area;
	}

	public DefaultPartitionArea addArea(String source, String target, String sourceAlias, String targetAlias)
	{
		DefaultPartitionArea area = lookupArea(source, target);

		// For an existing area, only its aliases are replaced; its mappings and its position in
		// the list stay.
		if (area == null) {
			area = new DefaultPartitionArea(source, target, sourceAlias, targetAlias);
			areaList.add(area);
		} else {
			area.setSourceAlias(sourceAlias);
			area.setTargetAlias(targetAlias);
		}

		return area;
	}

	public DefaultPartitionArea lookupAreaFromAlias(String alias)
	{
		Iterator aIter = areaList.iterator();

		while (aIter.hasNext()) {
			DefaultPartitionArea area = (DefaultPartitionArea) aIter.next();
			// Exact, case-sensitive match against either alias; the first area in list order wins.
			if (alias.equals(area.getSourceAlias()) || alias.equals(area.getTargetAlias())) {
				return area;
			}
		}

		return null;
	}

	DefaultPartitionMap lookupGloablMap(String source, String target)
	{
		Iterator mIter = mappingList.iterator();

		while (mIter.hasNext()) {
			DefaultPartitionMap map = (DefaultPartitionMap) mIter.next();

			// Case-insensitive on both names; returns the first match, or null.
			if (map.getSource().equalsIgnoreCase(source) && map.getTarget().equalsIgnoreCase(target)) {
				return map;
			}
		}

		return null;
	}

	public void addGloablMap(String source, String target)
	{
		// Same check as addMap but returns nothing; a pair that is already present is left alone.
		if (lookupGloablMap(source, target) == null) {
			mappingList.add(new DefaultPartitionMap(source, target));
		}
	}

	public List getDupAreaList() throws CloneNotSupportedException
	{
		// Each area is cloned into a new list, so edits to the returned areas do not reach this
		// partition's list.
		List list = new ArrayList();

		for (int x = 0; x < areaList.size(); x++) {
			list.add(((DefaultPartitionArea) areaList.get(x)).clone());
		}

		return list;
	}

	public void setAreaList(List list)
	{
		int x = 1;

		// The caller's list itself becomes the area list, and every area in it is renamed in order
		// to sourcearea1/targetarea1, sourcearea2/targetarea2 and so on, replacing any aliases it
		// held.
		areaList = list;
		Iterator aIter = areaList.iterator();

		while (aIter.hasNext()) {
			DefaultPartitionArea area = (DefaultPartitionArea) aIter.next();

			area.setSourceAlias(new StringBuffer().append(SOURCEAREA).append(x).toString());
			area.setTargetAlias(new StringBuffer().append(TARGETAREA).append(x).toString());
			x++;
		}
	}

	public static String getDisplayText(Database db)
	{
		return getDisplayText(db.getApplication().getName(), db.getName());
	}

	public static String getDisplayText(String appName, String dbName)
	{
		// For application App and database Db gives "display partition on database 'App'.'Db'".
		return new StringBuffer().append("display partition on database '").append(appName).append("'.'").append(
				dbName).append("'").toString();
	}

	public static String getDetailDisplayText(Database db)
	{
		return getDetailDisplayText(db.getApplication().getName(), db.getName());
	}

	public static String getDetailDisplayText(String appName, String dbName)
	{
		// Same as getDisplayText with " advanced private" added after the quoted database.
		return new StringBuffer().append("display partition on database '").append(appName).append("'.'").append(
				dbName).append("' advanced private").toString();
	}

	public String getServerToExecute()
	{
		// Matches the side choice in getCreateString: a non-empty tgtPwd means the statement names
		// the source locally, so it runs on the source host.
		if (tgtPwd.length() > 0) {
			return getSourceServer();
		}

		return getTargetServer();
	}

	public String getSourceTime()
	{
		return srcTime;
	}

	public String getTargetTime()
	{
		return tgtTime;
	}

	public void setSourceTime(String time)
	{
		srcTime = time;
	}

	public void setTargetTime(String time)
	{
		tgtTime = time;
	}

	public boolean inSync()
	{
		// Compares the two timestamp strings ignoring case; both start empty, so a partition with
		// no times set reports in sync.
		return srcTime.equalsIgnoreCase(tgtTime);
	}

	public boolean isSrcServer(String server)
	{
		try {
			// A dotted value is matched exactly against the stored source IP, any other value
			// against the host name ignoring case; an exception thrown during the comparison gives
			// false.
			if (isIP(server)) {
				return getSourceServerIP().equals(server);
			}

			return getSourceServer().equalsIgnoreCase(server);
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean isTgtServer(String server)
	{
		try {
			// Same rules as isSrcServer, applied to the target IP and host name.
			if (isIP(server)) {
				return getTargetServerIP().equals(server);
			}

			return getTargetServer().equalsIgnoreCase(server);
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean isIP(String value)
	{
		try {
			Integer.parseInt(value.substring(0, 3));
			Integer.parseInt(value.substring(4, 7));
			Integer.parseInt(value.substring(8, 11));
			Integer.parseInt(value.substring(12, 15));

			if (value.charAt(3) != '.' || value.charAt(7) != '.' || value.charAt(11) != '.') {
				return false;
			}

		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	public String getSourceServerChangeText(String newSrvr, boolean bAll)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Written from the target side with the new host after "at": "alter replicated partition
		// 'B'.'E' from  'A'.'D' at 'new' set hostname as 'new' instead of 'old' direction all", or
		// "direction single" when bAll is false.
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' from  '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' at '");
		buffer.append(newSrvr);
		buffer.append("'");
		buffer.append(" set hostname as '");
		buffer.append(newSrvr);
		buffer.append("' instead of '");
		buffer.append(getSourceServer());
		buffer.append("'");

		if (bAll) {
			buffer.append(" direction all");
		} else {
			buffer.append(" direction single");
		}

		return buffer.toString();
	}

	public String getSourceApplicationChangeText(String newApp, boolean bAll)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Written from the source side, with the new application name already in the partition
		// name; the target host stays as it is after "at".
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(newApp);
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' to  '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' at '");
		buffer.append(getTargetServer());
		buffer.append("'");
		buffer.append(" set application as '");
		buffer.append(newApp);
		buffer.append("' instead of '");
		buffer.append(getSourceApplication());
		buffer.append("' direction ");

		if (bAll) {
			buffer.append("all");
		} else {
			buffer.append("single");
		}

		return buffer.toString();
	}

	public String getSourceDatabaseChangeText(String newDb)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Same shape as the application change but with no direction clause; the new database
		// appears both in the partition name and after "set database as".
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(newDb);
		buffer.append("' to  '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' at '");
		buffer.append(getTargetServer());
		buffer.append("'");
		buffer.append(" set database as '");
		buffer.append(newDb);
		buffer.append("' instead of '");
		buffer.append(getSourceDatabase());
		buffer.append("'");

		return buffer.toString();
	}

	public String getSourceUserChangeText(String user, String pwd)
	{
		StringBuffer buffer = new StringBuffer(2048);

		buffer.append("alter ");
		// A new source connection is set from the target side, and user and password are escaped
		// as in getCreateString.
		getTargetToSourceText(buffer);
		buffer.append(" set connect as '");
		buffer.append(getEscapeString(user));
		buffer.append("' identified by '");
		buffer.append(getEscapeString(pwd));
		buffer.append("'");

		return buffer.toString();
	}

	public String getTargetServerChangeText(String newSrvr, boolean bAll)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Mirrors getSourceServerChangeText from the source side, with the new target host after
		// "at" and after "set hostname as".
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' to '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' at '");
		buffer.append(newSrvr);
		buffer.append("'");
		buffer.append(" set hostname as '");
		buffer.append(newSrvr);
		buffer.append("' instead of '");
		buffer.append(getTargetServer());
		buffer.append("' direction ");

		if (bAll) {
			buffer.append("all");
		} else {
			buffer.append("single");
		}

		return buffer.toString();
	}

	public String getTargetApplicationChangeText(String newApp, boolean bAll)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Written from the target side with the new application name in the partition name and the
		// source host after "at".
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(newApp);
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' from  '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' at '");
		buffer.append(getSourceServer());
		buffer.append("'");
		buffer.append(" set application as '");
		buffer.append(newApp);
		buffer.append("' instead of '");
		buffer.append(getTargetApplication());
		buffer.append("'");

		if (bAll) {
			buffer.append(" direction all");
		} else {
			buffer.append(" direction single");
		}

		return buffer.toString();
	}

	public String getTargetDatabaseChangeText(String newDb)
	{
		StringBuffer buffer = new StringBuffer(2048);

		// Like the target application change but with no direction clause.
		buffer.append("alter ");
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(newDb);
		buffer.append("' from  '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' at '");
		buffer.append(getSourceServer());
		buffer.append("'");
		buffer.append(" set database as '");
		buffer.append(newDb);
		buffer.append("' instead of '");
		buffer.append(getTargetDatabase());
		buffer.append("'");

		return buffer.toString();
	}

	public String getTargetUserChangeText(String user, String pwd)
	{
		StringBuffer buffer = new StringBuffer(2048);

		buffer.append("alter ");
		// A new target connection is set from the source side, with user and password escaped.
		getSourceToTargetText(buffer);
		buffer.append(" set connect as '");
		buffer.append(getEscapeString(user));
		buffer.append("' identified by '");
		buffer.append(getEscapeString(pwd));
		buffer.append("'");

		return buffer.toString();
	}

	public void getSourceToTargetText(StringBuffer buffer)
	{
		// Appends to the caller's buffer instead of returning text, so a prefix such as "drop " or
		// "alter " must already be there.
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' to  '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' at '");
		buffer.append(getTargetServer());
		buffer.append("'");
	}

	public void getTargetToSourceText(StringBuffer buffer)
	{
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' from  '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' at '");
		buffer.append(getSourceServer());
		buffer.append("'");
	}

	public static int[] getColIndex(DefaultTableModel model)
	{
		// Returns one entry per colNames position, holding the matching model column or -1. For
		// example, a model with columns "Type" and "source host" gives index 1 at SOURCE_HOST, 0
		// at PART_TYPE and -1 elsewhere.
		int[] indices = new int[colNames.length];
		int max = model.getColumnCount();

		for (int x = 0; x < colNames.length; x++) {
			indices[x] = -1;

			for (int y = 0; y < max; y++) {
				// Names match ignoring case, and the break keeps the first model column when two
				// share a name.
				if (colNames[x].equalsIgnoreCase(model.getColumnName(y))) {
					indices[x] = y;
					break;
				}
			}
		}

		return indices;
	}

	public boolean isOrphan()
	{
		return bOrphan;
	}

	public void setOrphan(boolean bFlag)
	{
		bOrphan = bFlag;
	}

	public String getDropOrphanSourceToTargetText(Database db)
	{
		StringBuffer buffer = new StringBuffer(2048);

		buffer.append("drop ");
		// Puts the given database's own application and database names in place of the stored
		// source names and always adds force.
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(db.getApplication().getName());
		buffer.append("'.'");
		buffer.append(db.getName());
		buffer.append("' to  '");
		buffer.append(getTargetApplication());
		buffer.append("'.'");
		buffer.append(getTargetDatabase());
		buffer.append("' at '");
		buffer.append(getTargetServer());
		buffer.append("' force");
		return buffer.toString();
	}

	public String getDropOrphanTargetToSourceText(Database db)
	{
		StringBuffer buffer = new StringBuffer(2048);

		buffer.append("drop ");
		// The same as the source-side orphan drop, but the given database takes the target's place
		// and the stored source follows "from".
		buffer.append(getStringType());
		buffer.append(" partition '");
		buffer.append(db.getApplication().getName());
		buffer.append("'.'");
		buffer.append(db.getName());
		buffer.append("' from  '");
		buffer.append(getSourceApplication());
		buffer.append("'.'");
		buffer.append(getSourceDatabase());
		buffer.append("' at '");
		buffer.append(getSourceServer());
		buffer.append("' force");

		return buffer.toString();
	}

	public void addDatabase(Database db)
	{
		// Skips a database already present, judged by the list's equals check, so the list holds
		// each one once.
		if (dbList.indexOf(db) < 0) {
			dbList.add(db);
		}
	}

	public void removeDatabase(Database db)
	{
		// Removes only the first equal entry; this method does not call back into the database.
		dbList.remove(db);
	}

	// this method removes the partition from all the cubes it is attached to
	public void removePartition()
	{
		// Each pass calls removePartition on the first database and never removes from dbList
		// itself. The loop ends only if each such call takes that database out of dbList, for
		// example through removeDatabase.
		while (!dbList.isEmpty()) {
			((Database) dbList.get(0)).removePartition(this);
		}
	}

}
