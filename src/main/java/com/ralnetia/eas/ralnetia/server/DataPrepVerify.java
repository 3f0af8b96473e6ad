/*
 * Checks a data prep rules definition against a database outline and appends one CommandStatus
 * entry per problem to a list owned by the caller. verify stores the session, application,
 * database and list, then runs verifyRules. verifyRules runs either the data-load checks (the
 * header, then each field) or the dimension-build checks (each field), depending on the display
 * options. Each field's attributes come from the header-record list when the relevant record
 * number is non-zero, and from the rules object otherwise. Member names are resolved through
 * findMatchingMembers, which splits a string into tokens and looks each one up through
 * ViewPrimitives with the stored session. For that reason verify must run before any other check.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;
import com.ralnetia.eas.ralnetia.server.outline.ViewPrimitives;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.net.xml.CommandStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * One instance is bound to a single associated object for its whole life. Each call to verify
 * replaces the session, application, database and error list, so one instance can be reused across
 * runs.
 */
public class DataPrepVerify {
	
	// Data load errors
	public static final int DATALOAD_NODATAFILE = 101;  //There_is_no_data_file
	/**
	 * Every data-load report in this class uses this code, including duplicate-name, data-field
	 * and header-overlap problems, not only unknown members.
	 */
	public static final int DATALOAD_MBRNOTFOUND = 102;
	
	// Dimension build errors
	public static final int DIMBUILD_NODATAFILE = 201;
	
	/**
	 * Every dimension-build report in this class uses this code, whatever the message text.
	 */
	public static final int VERIFY_ERROR = 1000000;
	
	// Error strings
	public static final String DUPGEN_STR = " This field is defined as a DUPGEN. There is no previous GEN definition with the same value and dimension.";
	/**
	 * Each message is passed as the first CommandStatus argument and begins with a space. Reports
	 * tied to a field carry (short)2 and the field's one-based position, and header reports carry
	 * (short)1 and 0.
	 */
	public static final String DUPGENORDER_STR = " This DUPGEN field is not sequential within the GEN and DUPGEN values for other fields.";
	public static final String DUPLEVEL_STR = " This field is defined as a DUPLEVEL. The previous LEVEL definition must have the same level value and dimension.";
	public static final String DUPLEVELZERO_STR = " This field is defined as a DUPLEVEL0. This is an illegal value for a DUPLEVEL.";
	public static final String DUPGENALIAS_STR = " This field is defined as a DUPGENALIAS. There is no previous DUPGEN definition with the same value and dimension.";
	public static final String DUPLEVELALIAS_STR = " This field is defined as a DUPLEVELALIAS. There is no previous DUPLEVEL field with the same value and dimension.";
	public static final String ALIAS_STR = " This field is defined as an ALIAS. There is no associated member field preceding this field in the same dimension.";
	public static final String ATTRIBUTE_STR = " This field is defined as a PROPERTY. There is no previous associated member field in the same dimension.";
	public static final String FORMULA_STR = " This field is defined as a FORMULA. There is no associated member field preceding this field in the same dimension.";
	public static final String CURNAME_STR = " This field is defined as a CURNAME. There is no associated member field preceding this field in the same dimension.";
	public static final String NOTCNTRYDIM_STR = " This field is defined as a CURNAME.  The associated dimension must be defined as type COUNTRY.";
	public static final String CURCAT_STR = " This field is defined as a CURCAT. There is no associated member field defined in the same dimension.";
	public static final String NOTACCTDIM_STR = " This field is defined as a CURCAT.  The associated dimension must be defined as type ACCOUNTS.";
	public static final String USERATTR_STR = " This field is defined as a USERATTR. There is no associated member field preceding this field in the same dimension.";
	
	/**
	 * Reported by verifyAgainstHeader when any member resolved from a field name is also resolved
	 * from the header string.
	 */
	public static final String DUPINHEADER_STR = " This field is also defined in the header definition.";


	// General strings
	public static final String INVALIDDBINFO_STR = " There is invalid or missing dimension building information for this field.";
	public static final String INVALIDMBRHDR_STR = " There is an unknown member in the header.";
	public static final String INVALIDMBR_STR = " There is an unknown member (or no member) in the field name.";
	public static final String GENNOTCONTIG_STR = " The GEN number for this field is not contiguous with other fields' GEN values.";
	public static final String BADGENNUM_STR = " The GEN number for this field is illegal.";
	public static final String GENREPEAT_STR = " The GEN number for this field is repeated within the same dimension.";
	public static final String LEVELNOTCONTIG_STR = " The LEVEL number for this field is not contiguous (starting with 0) with other fields' LEVEL values.";
	public static final String NOCHILD_STR = " This field is defined as a PARENT. There is no associated CHILD field defined in the same dimension.";
	public static final String TWOCHILD_STR = " More than one field is defined as a CHILD.";
	public static final String NOPARENT_STR = " This field is defined as a CHILD. There is no associated PARENT field defined in the same dimension.";
	public static final String TWOPARENT_STR = " More than one field is defined as a PARENT.";
	public static final String SAMENAME_STR = " This field has the same field name as another field.";
	public static final String DIMUSED_STR = " The dimension name is used in another field name or in the header."; //When the user defines one field as the dimension, and another for the members of that dimension
	public static final String MBRUSED_STR = " A member name used as part of a combination in this field is used as a single member name in another field.";
	public static final String NODIM_STR = " The dimension name used in the dimension building field definition does not exist.";
	public static final String BADDBTYPE_STR = " The field type for this field is not valid for the build method associated with this field's dimension.";
	public static final String DIMINCROSSDIM_STR = " A dimension name is used in a cross-dimensional reference in the field name.";
	public static final String DATAFIELD_STR = " Only one field can contain the Data Field attribute.";
	public static final String SIGNFLIPDIM_STR = " Dimension used for Sign Flip checking is not in associated outline.";
	public static final String ADDCHILDMBR_STR = " Field's method ('Add as Child Of') has no default parent.";
	public static final String ATTRDIM1_STR = " This field is defined for attribute association. There is no preceding base dimension field.";
	public static final String ATTRDIM2_STR = " This field is defined for attribute association. The dimension type must be a sparse base dimension.";
	public static final String ATTRDIM3_STR = " This field uses numeric ranges. The attribute dimension field type is not numeric.";
	public static final String ATTRPARENT1_STR = " This field is defined as an ATTRPARENT. The gen value must match the next column gen value.";
	public static final String ATTRPARENT2_STR = " This field is defined as an ATTRPARENT. The next column must be an attribute association field type.";

	/**
	 * Supplies the display options, the rules object, the header record and the header-record
	 * field list that every check reads.
	 */
	private DPAssociatedObject associatedObject = null;
	/**
	 * Replaced by the caller's list in verify. Until verify has run, reports go to this private
	 * list, which no method returns.
	 */
	private ArrayList errorList = new ArrayList();
	/**
	 * Together with appName and dbName, passed to every ViewPrimitives lookup. These are null or
	 * empty until verify sets them.
	 */
	private EssSession session = null;
	private String appName = "";
	private String dbName = "";
	
	/**
	 * Only stores the associated object. No lookup happens until verify supplies a session.
	 */
	public DataPrepVerify(DPAssociatedObject associatedObjectIn) {
		associatedObject = associatedObjectIn;
	}
	
	
	/**
	 * Returns 0 in every case, because retVal is never changed. The caller learns about problems
	 * only from the entries appended to errorListIn.
	 */
	public int verify(EssSession sessionIn, String appNameIn, String dbNameIn, ArrayList errorListIn) {
		int retVal = 0;  // 0 = OK
		// The caller's list is used directly and is not cleared, so entries from earlier runs stay
		// ahead of new ones.
		errorList = errorListIn;
		appName = appNameIn;
		dbName = dbNameIn;
		session = sessionIn;
		// The session and names must be assigned before this call, because every member lookup in
		// the checks reads them.
		verifyRules();
		return retVal;
	}
	
	
	/**
	 * The data-load mode takes priority: when its flag is set, the dimension-build flag is never
	 * consulted. When neither flag is set, no field is checked.
	 */
	public void verifyRules() {
		if (associatedObject.getDisplayOptionsObject().getDataLoadFields()) {
			verifyHeader();
		}

		// The field count comes from the rules object even when the field attributes are read from
		// the header-record list. Both lists are therefore indexed from 0 up to this count.
		short numFields = associatedObject.getRulesObject().getNumFields();
		for (int i=0; i<numFields; i++) {
			if (associatedObject.getDisplayOptionsObject().getDataLoadFields()) {
				verifyDataLoadField(i);
			} else if (associatedObject.getDisplayOptionsObject().getDimBuildFields()) {
				// Reached only when the data-load flag is off and the dimension-build flag is on.
				verifyDimBuildField(i);
			}
		}
	}
	
	
	/**
	 * Resolves every token of the header through findMatchingMembers, with index -1 so that an
	 * unknown member is reported as a header error. It then checks the sign flip dimension.
	 */
	public void verifyHeader() {
		short headerRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();
		String headerString = "";
		// A non-zero header record number means the header comes from a record of the data file;
		// otherwise the header string stored in the rules object is used.
		if (headerRecordNum != 0) {
			headerString = associatedObject.getHeaderHdrRecord().getRecord();
		} else {
			headerString = associatedObject.getRulesObject().getGlobalInfoObject().getHeaderString();
		}

		// An empty or null header skips both the member check and the sign flip check, so a sign
		// flip dimension is validated only when a header is present.
		if ( (headerString != null) && (headerString.length() != 0) ) {
			findMatchingMembers(headerString, -1, true);
			String signFlipDim = associatedObject.getRulesObject().getGlobalInfoObject().getDataLoadSettingsObject().getSignFlipDim();
			if ( (signFlipDim != null) && (signFlipDim.length() != 0) ) {
				// isValidDimension treats an empty name as valid. The length test just above
				// already excludes that case, so only a non-empty name that no outline member
				// matches is reported.
				if (!isValidDimension(signFlipDim)) {
					errorList.add(new CommandStatus(SIGNFLIPDIM_STR, "Error", DATALOAD_MBRNOTFOUND,
										            (short)1, 0));	// Dimension used for Sign Flip checking is not in associated outline.
				}
			}
		}
	}
	
	
	/**
	 * Runs six checks on one field, in a fixed order. Each check appends its own reports
	 * independently, so a single field can produce several entries.
	 */
	public void verifyDataLoadField(int index) {
		short dataLoadRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		FieldAttributeInfo fieldInfo = null;
		// The data-load record number decides the source list. It has to agree with the same
		// choice inside verifyFieldName, verifyDimName, verifyCombos and verifyDataField, which
		// re-read it for the other fields.
		if (dataLoadRecordNum != 0) {
			fieldInfo = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(index);
		} else {  //Independent file - refer to rules object
			fieldInfo = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(index);
		}

		// A null entry is not skipped here. It reaches verifyMembers, which reports it as a field
		// with no member, and the other checks return early on null.
		if ( (fieldInfo != null) && (fieldInfo.getIgnoreField()) ) return;

		// Runs before the cross-field checks, and is the only call in this sequence with reporting
		// turned on, so each unknown member in the field is reported once. The later checks
		// resolve the same name again without reporting.
		verifyMembers(fieldInfo, index);
		verifyFieldName(fieldInfo, index);
		verifyDimName(fieldInfo, index);
		verifyCombos(fieldInfo, index);
		verifyDataField(fieldInfo, index);

		// Compares the field with the header members. It runs even when the header is empty; in
		// that case it returns without reporting.
		verifyAgainstHeader(fieldInfo, index);		
	}
	

	/**
	 * Only a missing entry is reported here. Each later check returns unless the field's
	 * generation type is the one it handles, except verifyDBFieldType, which checks every field
	 * against its dimension's build settings.
	 */
	public void verifyDimBuildField(int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		FieldAttributeInfo fieldInfo = null;
		if (dimBuildRecordNum != 0) {
			fieldInfo = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(index);
		} else {  //Independent file - refer to rules object
			fieldInfo = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(index);
		}

		// A null entry cannot be checked further, so it produces one INVALIDDBINFO_STR report and
		// stops.
		if (fieldInfo == null) {
			errorList.add(new CommandStatus(INVALIDDBINFO_STR, "Error", VERIFY_ERROR,
								    		(short)2, (index+1)));	// Missing field definition
			return;
		}

		// Dimension building skips fields marked to ignore updates, while data loading skips
		// fields marked to ignore the field. The two flags are independent.
		if ( (fieldInfo != null) && (fieldInfo.getIgnoreUpdate()) ) return;
		
		// The order of these calls fixes the order of the messages in the list. Each check rescans
		// the other fields by itself, so no call depends on the result of an earlier one.
		verifyGenNumbers(fieldInfo, index);
		verifyLevelNumbers(fieldInfo, index);
		
		verifyDupGens(fieldInfo, index);
		verifyDupLevels(fieldInfo, index);

		verifyParent(fieldInfo, index);
		verifyChild(fieldInfo, index);

		verifyAliases(fieldInfo, index);
		verifyDupGenAlias(fieldInfo, index);
		verifyDupLevelAlias(fieldInfo, index);

		verifyAttributes(fieldInfo, index);
		verifyFormulas(fieldInfo, index);
		verifyCurName(fieldInfo, index);
		verifyCurCat(fieldInfo, index);
		verifyUserAttr(fieldInfo, index);
		verifyAttrDim(fieldInfo, index);
		verifyAttrParent(fieldInfo, index);
		verifyDBFieldType(fieldInfo, index);
	}

	
	/**
	 * A field flagged as the data field holds values rather than member names, so it is not
	 * resolved. Any other field needs a non-empty name that resolves completely.
	 */
	public void verifyMembers(FieldAttributeInfo fieldInfo, int index) {
		if ( (fieldInfo != null) && (fieldInfo.getDataField()) ) return;
		
		if ( (fieldInfo == null) || (fieldInfo.getName() == null) || (fieldInfo.getName().length() == 0) ) {
			errorList.add(new CommandStatus(INVALIDMBR_STR, "Error", DATALOAD_MBRNOTFOUND,
								    		(short)2, (index+1)));
			return;
		} else {
		    // With reporting on, findMatchingMembers adds at most one entry, at the first token
		    // that does not resolve, and then stops.
		    findMatchingMembers(fieldInfo.getName(), index, true);
		}
	}
	
	
	/**
	 * Compares names as exact, case-sensitive strings. Both fields of a duplicate pair are
	 * reported, because each one runs this check in its own turn.
	 */
	public void verifyFieldName(FieldAttributeInfo fieldInfo, int index) {
		short dataLoadRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		//Check for duplicate field names
		if ((fieldInfo == null) || (fieldInfo.getName() == null) || (fieldInfo.getName().length() == 0)) return;
		// Other fields with no name are skipped, so two unnamed fields never count as duplicates.
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			if (i != index) {
				FieldAttributeInfo fieldInfo1 = null;
				if (dataLoadRecordNum != 0) {
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
				} else {  //Independent file - refer to rules object
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
				}
				if ( (fieldInfo1 == null) || (fieldInfo1.getName() == null) || (fieldInfo1.getName().length() == 0) ) continue;
				// Only the first match is reported, so three fields sharing one name still give
				// one entry per field.
				if (fieldInfo.getName().equals(fieldInfo1.getName())) {
					errorList.add(new CommandStatus(SAMENAME_STR, "Error", DATALOAD_MBRNOTFOUND,
								    		        (short)2, (index+1)));
					return;
				}
			}
		}
	}
	
	
	/**
	 * Applies only when the field resolves to at least one member with generation value 1. The
	 * check then fails when any other field, or any combination within one, resolves to a member
	 * with the same name as any member of this field.
	 */
	public void verifyDimName(FieldAttributeInfo fieldInfo, int index) {
		short dataLoadRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getName() == null) || (fieldInfo.getName().length() == 0)) return;
		
		// Resolved without reporting, since verifyMembers has already reported unknown members for
		// this field. A name with an unknown token yields an empty list, so this check is skipped.
		List memberList = findMatchingMembers(fieldInfo.getName(), index, false);
		boolean isDim = false;
		for (int i=0; i<memberList.size(); i++) {
			int genValue = ((MemberInfo)memberList.get(i)).getGenValue();
			if (genValue == 1) {
				isDim = true;
			}
		}
		if (!isDim) return;
		// When i equals index, fieldInfo1 stays null and the null test below skips the field
		// itself.
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (i != index) {
				if (dataLoadRecordNum != 0) {
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
				} else {  //Independent file - refer to rules object
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
				}
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getName() == null) || (fieldInfo1.getName().length() == 0) ) continue;
			// Each other field is resolved again here, so n fields cost on the order of n times n
			// lookups through the server.
			List memberList1 = findMatchingMembers(fieldInfo1.getName(), i, false);
			for (int j=0; j<memberList1.size(); j++) {
				MemberInfo member = (MemberInfo)memberList1.get(j);
				for (int k=0; k<memberList.size(); k++) {
					if ( ((MemberInfo)memberList.get(k)).getName().equals(member.getName()) ) {
						errorList.add(new CommandStatus(DIMUSED_STR, "Error", DATALOAD_MBRNOTFOUND,
										        (short)2, (index+1)));
						return;
					}
				}
			}
		}
	}
	
	
	/**
	 * A field that resolves to two or more members is a combination. Another field that resolves
	 * to exactly one of those members is reported. Example: "Jan,Sales" here and "Sales" in
	 * another field give MBRUSED_STR.
	 */
	public void verifyCombos(FieldAttributeInfo fieldInfo, int index) {
		short dataLoadRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		//Check for combination member overlap with other fields
		if ((fieldInfo == null) || (fieldInfo.getName() == null) || (fieldInfo.getName().length() == 0)) return;
		List memberList = findMatchingMembers(fieldInfo.getName(), index, false);
		// A single member, or a name that failed to resolve, is not a combination, so there is
		// nothing to compare.
		if (memberList.size() <= 1) return;
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			if (i != index) {
				FieldAttributeInfo fieldInfo1 = null;
				if (dataLoadRecordNum != 0) {
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
				} else {  //Independent file - refer to rules object
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
				}
				if ( (fieldInfo1 == null) || (fieldInfo1.getName() == null) || (fieldInfo1.getName().length() == 0) ) continue;
				List memberList1 = findMatchingMembers(fieldInfo1.getName(), i, false);
				// Other combinations are not compared with this one; only fields naming exactly
				// one member are.
				if (memberList1.size() != 1) continue;
				MemberInfo member = (MemberInfo)memberList1.get(0);
				for (int k=0; k<memberList.size(); k++) {
					if ( ((MemberInfo)memberList.get(k)).getName().equals(member.getName()) ) {
						errorList.add(new CommandStatus(MBRUSED_STR, "Error", DATALOAD_MBRNOTFOUND,
											    		(short)2, (index+1)));
						return;
					}
				}
			}
		}
	}
	
	
	/**
	 * Runs only for a field that carries the data-field flag. It reports when any other field also
	 * carries the flag, so each flagged field in a conflicting pair gets its own entry.
	 */
	public void verifyDataField(FieldAttributeInfo fieldInfo, int index) {
		short dataLoadRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		//Only one field can contain the data field attribute
		if ( (fieldInfo == null) || ((fieldInfo != null) && (!fieldInfo.getDataField())) ) return;
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			if (i != index) {
				FieldAttributeInfo fieldInfo1 = null;
				if (dataLoadRecordNum != 0) {
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
				} else {  //Independent file - refer to rules object
					fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
				}
				if ( (fieldInfo1 == null) || ((fieldInfo1 != null) && (fieldInfo1.getDataField())) ) {
					errorList.add(new CommandStatus(DATAFIELD_STR, "Error", DATALOAD_MBRNOTFOUND,
										    		(short)2, (index+1)));
					return;
				}
			}
		}
	}
	
	
	/**
	 * Resolves the header without reporting and the field with its own index. Any member name
	 * shared between the two gives one DUPINHEADER_STR entry for the field.
	 */
	public void verifyAgainstHeader(FieldAttributeInfo fieldInfo, int index) {
		short headerRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();
		String headerString = "";
		List headerMemberList = null;
		if (headerRecordNum != 0) {
			headerString = associatedObject.getHeaderHdrRecord().getRecord();
		} else {
			headerString = associatedObject.getRulesObject().getGlobalInfoObject().getHeaderString();
		}

		if ( (headerString != null) && (headerString.length() != 0) ) {
			// Reporting is off here, because verifyHeader has already reported unknown header
			// members. An unresolved header gives an empty list and ends the check.
			headerMemberList = findMatchingMembers(headerString, -1, false);
		}
		if ( (headerMemberList == null) || ((headerMemberList != null) && (headerMemberList.size() == 0)) ) return;
		
		if ( (fieldInfo == null) ||  ((fieldInfo != null) && (fieldInfo.getName() == null)) ) return;
		// A field whose name fails to resolve gives an empty list, so the loops below do not run
		// and nothing is reported.
		List memberList = findMatchingMembers(fieldInfo.getName(), index, false);
		if (memberList == null) return;
		for (int j=0; j<memberList.size(); j++) {
			MemberInfo member = (MemberInfo)memberList.get(j);
			for (int k=0; k<headerMemberList.size(); k++) {
				if ( ((MemberInfo)headerMemberList.get(k)).getName().equals(member.getName()) ) {
					errorList.add(new CommandStatus(DUPINHEADER_STR, "Error", DATALOAD_MBRNOTFOUND,
									        (short)2, (index+1)));
					return;
				}
			}
		}
	}

	
	/**
	 * Applies to GEN fields (type 1) and scans backwards over earlier GEN fields of the same
	 * dimension. Example: GEN3 after GEN2 passes, GEN2 after GEN2 gives GENREPEAT_STR, and GEN2
	 * after GEN3 gives GENNOTCONTIG_STR.
	 */
	public void verifyGenNumbers(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		//Check for duplicate GEN numbers
		boolean genOK = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 1) return; // skip non-gens
		short genNum = fieldInfo.getGenerationValue();
		// Generation numbers below 2 are rejected at once, with no scan, so GEN0 and GEN1 fields
		// always produce BADGENNUM_STR.
		if (genNum < 2) {  //Invalid number
			errorList.add(new CommandStatus(BADGENNUM_STR, "Error", VERIFY_ERROR,
								    		(short)2, (index+1)));
			return;		
		}
		// Every earlier matching field is examined and may add its own entry, so a GEN2 field that
		// follows both GEN3 and GEN4 fields gets two GENNOTCONTIG_STR reports.
		for (int i=(index-1); i>=0; i--) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if ( (fieldInfo1.getGenerationType() != 1) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			// A preceding value one lower marks the sequence as contiguous. No report depends on
			// this flag, so a GEN field without its predecessor is not reported by this check.
			if (fieldInfo1.getGenerationValue() == (genNum-1)) {
				genOK = true;
			} else if (fieldInfo1.getGenerationValue() == genNum) {
				errorList.add(new CommandStatus(GENREPEAT_STR, "Error", VERIFY_ERROR,
									    		(short)2, (index+1)));
			} else if (fieldInfo1.getGenerationValue() > genNum) {
				errorList.add(new CommandStatus(GENNOTCONTIG_STR, "Error", VERIFY_ERROR,
					    		      			(short)2, (index+1)));
			}
		}
	}
	
	
	/**
	 * Applies to LEVEL fields (type 6). The first LEVEL field of a dimension must be LEVEL0, and
	 * each later one must be one above the nearest earlier LEVEL field of that dimension, with
	 * LEVEL1 always accepted after any earlier LEVEL field.
	 */
	public void verifyLevelNumbers(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		//Check for duplicate LEVEL numbers
		boolean levelFound = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 6) return; // skip non-levels
		short levelNum = fieldInfo.getGenerationValue();
		for (int i=(index-1); i>=0; i--) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (fieldInfo1.getGenerationType() != 6) continue; 
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue;
			// Only the nearest preceding LEVEL field of the same dimension is checked
			levelFound = true;
			// Example: after LEVEL0, LEVEL1 passes and LEVEL2 fails. After LEVEL1, LEVEL2 passes,
			// and LEVEL0 fails because a zero level may appear only as the first LEVEL field.
			if ( (levelNum == 0) || ( (fieldInfo1.getGenerationValue() != (levelNum-1)) && (levelNum != 1) ) ) { 
				errorList.add(new CommandStatus(LEVELNOTCONTIG_STR, "Error", VERIFY_ERROR,
									    		(short)2, (index+1)));
			}
			break;
		}
		
		// With no earlier LEVEL field in the dimension, only LEVEL0 passes. A first field of
		// LEVEL2, for example, is reported here.
		if ( (levelNum != 0) && (!levelFound) ) {
			errorList.add(new CommandStatus(LEVELNOTCONTIG_STR, "Error", VERIFY_ERROR,
				    		      			(short)2, (index+1)));
		}
	}
	
	
	/**
	 * Applies to DUPGEN fields (type 2). It needs an earlier GEN field of the same dimension with
	 * the same value, and it reports any GEN or DUPGEN value above its own that appears before
	 * that GEN field.
	 */
	public void verifyDupGens(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		boolean dupGenOK = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 2) return;  // skip non-DUPGEN
		short genNum = fieldInfo.getGenerationValue();
		if (genNum < 2) {  //Invalid number
			errorList.add(new CommandStatus(BADGENNUM_STR, "Error", VERIFY_ERROR,
								    		(short)2, (index+1)));
			return;		
		}
		// The scan runs forward from the first field and stops at the first GEN of equal value, so
		// fields between that GEN and this one are not checked for order.
		for (int i=0; i<(index); i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue;
			// Example: the fields GEN3, GEN2 and DUPGEN2 of one dimension. For the DUPGEN2 field,
			// GEN3 is reached first and gives DUPGENORDER_STR; GEN2 then matches and ends the scan
			// without DUPGEN_STR.
			if ( (fieldInfo1.getGenerationType() == 1) && (fieldInfo1.getGenerationValue() == genNum) ) {
				dupGenOK = true;
				break;
			}
			if ( ((fieldInfo1.getGenerationType() == 1) || (fieldInfo1.getGenerationType() == 2)) &&
					(fieldInfo1.getGenerationValue() > genNum) ) {
				errorList.add(new CommandStatus(DUPGENORDER_STR, "Error", VERIFY_ERROR,
					    		      			(short)2, (index+1)));									
			}
		}
		// Also raised when the only GEN of equal value comes after this field, because only
		// earlier fields are scanned.
		if (!dupGenOK) {
			errorList.add(new CommandStatus(DUPGEN_STR, "Error", VERIFY_ERROR,
				    		      			(short)2, (index+1)));									
		}
	}
	
	
	/**
	 * Applies to DUPLEVEL fields (type 7). The nearest earlier LEVEL field of the same dimension
	 * must carry the same value; an earlier LEVEL of equal value further back does not count.
	 */
	public void verifyDupLevels(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		boolean dupLevelOK = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 7) return;  // skip non-DUPLEVEL
		short levelNum = fieldInfo.getGenerationValue();
		// A zero value is rejected before the scan, so DUPLEVEL0 never reaches the LEVEL
		// comparison.
		if (levelNum == 0) {
			errorList.add(new CommandStatus(DUPLEVELZERO_STR, "Error", VERIFY_ERROR,
		    								(short)2, (index+1)));	
			return;
		}
		for (int i=(index-1); i>=0; i--) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (fieldInfo1.getGenerationType() != 6) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue;
			// Only the nearest preceding LEVEL field of the same dimension is checked
			if (fieldInfo1.getGenerationValue() == levelNum) {
				dupLevelOK = true;
			}
			break;
		}
		
		// Also raised when the dimension has no earlier LEVEL field at all, because the flag stays
		// false.
		if (!dupLevelOK) {
			errorList.add(new CommandStatus(DUPLEVEL_STR, "Error", VERIFY_ERROR,
				    		      			(short)2, (index+1)));									
		}
	}
	
	
	/**
	 * Applies to PARENT fields (type 8) and scans all other fields, before and after this one. The
	 * dimension needs at least one CHILD field (type 9) and no second PARENT field.
	 */
	public void verifyParent(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();
		boolean childOK = false;
		boolean twoParentsBad = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 8) return;  // skip non-PARENT
		// Ignored fields and fields without a dimension name are skipped, so they neither satisfy
		// nor break the pairing.
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			if (i == index) continue;
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			if (fieldInfo1.getGenerationType() == 9) {  // A child exists
				childOK = true;
			} else if (fieldInfo1.getGenerationType() == 8) {  // Another parent exists
				twoParentsBad = true; 
			}
		}
		// Both reports can be added for the same field, for example when a dimension has two
		// PARENT fields and no CHILD.
		if (!childOK) {
			errorList.add(new CommandStatus(NOCHILD_STR, "Error", VERIFY_ERROR,
					    		      		(short)2, (index+1)));			
		}
		if (twoParentsBad) {
			errorList.add(new CommandStatus(TWOPARENT_STR, "Error", VERIFY_ERROR,
	    		      							(short)2, (index+1)));			
		}	
	}
	
	
	/**
	 * Mirrors verifyParent: a CHILD field needs a PARENT field in its dimension anywhere in the
	 * record, and a second CHILD field is reported.
	 */
	public void verifyChild(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();
		boolean parentOK = false;
		boolean twoChildrenBad = false;
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 9) return;  // skip non-CHILD
		for (int i=0; i<associatedObject.getRulesObject().getNumFields(); i++) {
			if (i == index) continue;
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			if (fieldInfo1.getGenerationType() == 9) {  // Another child exists
				twoChildrenBad = true;
			} else if (fieldInfo1.getGenerationType() == 8) {  // A parent exists
				parentOK = true; 
			}
		}
		if (twoChildrenBad) {
			errorList.add(new CommandStatus(TWOCHILD_STR, "Error", VERIFY_ERROR,
					    		      		(short)2, (index+1)));			
		}
		if (!parentOK) {
			errorList.add(new CommandStatus(NOPARENT_STR, "Error", VERIFY_ERROR,
	    		      							(short)2, (index+1)));			
		}	
	}
	
	
	/**
	 * Applies to ALIAS fields (type 3). An earlier field of the same dimension must be a GEN or
	 * LEVEL field with the same value, or a PARENT or CHILD field of any value.
	 */
	public void verifyAliases(FieldAttributeInfo fieldInfo, int index) {  //Check for member string base field in same dimension
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 3) return;  // skip non-ALIAS
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			// Example: ALIAS2 is accepted after GEN2 or LEVEL2, but not after GEN3. A PARENT or
			// CHILD field matches whatever its value.
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
				  (genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		// The loop breaks before i reaches index when a match is found, so i equals index only
		// when no earlier field qualified.
		if (i == index) {
			errorList.add(new CommandStatus(ALIAS_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to DUPGENALIAS fields (type 10). An earlier DUPGEN field (type 2) of the same
	 * dimension with the same value is required; GEN, LEVEL, PARENT and CHILD fields do not
	 * qualify.
	 */
	public void verifyDupGenAlias(FieldAttributeInfo fieldInfo, int index) {  //Check for member string of preceding DUPGEN
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 10) return;  // skip non-DUPGENALIAS
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( (genType1 == 2) && (genValue == genValue1) ) {
				found = true;
				break;
			}
		}
		// A failed search leaves i equal to index, as in verifyAliases.
		if (i == index) {
			errorList.add(new CommandStatus(DUPGENALIAS_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to DUPLEVELALIAS fields (type 11). An earlier DUPLEVEL field (type 7) of the same
	 * dimension with the same value is required.
	 */
	public void verifyDupLevelAlias(FieldAttributeInfo fieldInfo, int index) {  //Check for member string of preceding DUPLEVEL
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 11) return;  // skip non-DUPLEVELALIAS
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( (genType1 == 7) && (genValue == genValue1) ) {
				found = true;
				break;
			}
		}
		if (i == index) {
			errorList.add(new CommandStatus(DUPLEVELALIAS_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}

	
	/**
	 * Applies to PROPERTY fields (type 4), using the same earlier-field rule as verifyAliases: a
	 * GEN or LEVEL of equal value, or any PARENT or CHILD field, in the same dimension.
	 */
	public void verifyAttributes(FieldAttributeInfo fieldInfo, int index) {  //Check for member string base field in same dimension
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 4) return;  // skip non-PROPERTY
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(ATTRIBUTE_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to FORMULA fields (type 5), using the same earlier-field rule as verifyAliases.
	 */
	public void verifyFormulas(FieldAttributeInfo fieldInfo, int index) {  //Check for member string base field in same dimension
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 5) return;  // skip non-FORMULA
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(FORMULA_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}

	
	/**
	 * Applies to CURNAME fields (type 12). It makes two independent checks, the dimension's
	 * category and the earlier-field rule from verifyAliases, so both can report for one field.
	 */
	public void verifyCurName(FieldAttributeInfo fieldInfo, int index) { //Check for member string preceding base field in same dim and dimension defined as COUNTRY
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 12) return;  // CURNAME
		short genValue = fieldInfo.getGenerationValue();
				
		// Looks up the dimension name as a member without reporting. Only the first result's
		// category is examined, and an unresolved name skips the category check completely.
		List memberList = findMatchingMembers(fieldInfo.getDimensionName(), index, false);
		if ((memberList != null) && (memberList.size() != 0)) {
			int categoryValue = ((MemberInfo)memberList.get(0)).getCategory();
			if (categoryValue != 3) {  // Country dimension
				errorList.add(new CommandStatus(NOTCNTRYDIM_STR, "Error", VERIFY_ERROR,
			    								(short)2, (index+1)));
			}
		}

		// The same earlier-field scan as in verifyAliases; a failed search leaves i equal to
		// index.
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(CURNAME_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}

	
	/**
	 * Applies to CURCAT fields (type 13). It checks the category of the dimension member and the
	 * earlier-field rule, in the same way as verifyCurName.
	 */
	public void verifyCurCat(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 13) return;  // CURCAT
		short genValue = fieldInfo.getGenerationValue();

		// An unresolved dimension name yields an empty list, so the category test is skipped and
		// only the earlier-field rule applies.
		List memberList = findMatchingMembers(fieldInfo.getDimensionName(), index, false);
		if ((memberList != null) && (memberList.size() != 0)) {
			int categoryValue = ((MemberInfo)memberList.get(0)).getCategory();
			if (categoryValue != 1) {  // Accounts dimension
				errorList.add(new CommandStatus(NOTACCTDIM_STR, "Error", VERIFY_ERROR,
			    				                (short)2, (index+1)));
			}
		}
		
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(CURCAT_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to USERATTR fields (type 14), using the same earlier-field rule as verifyAliases.
	 */
	public void verifyUserAttr(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 14) return;  // USERATTR
		short genValue = fieldInfo.getGenerationValue();
		int i = 0;
		boolean found = false;
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(USERATTR_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to attribute association fields (type 16). It first checks the dimension's build
	 * settings entry, then requires an earlier base field of the same dimension under the same
	 * rule as verifyAliases.
	 */
	public void verifyAttrDim(FieldAttributeInfo fieldInfo, int index) { //Check for member string preceding base field in same dim and dimension defined as attr dim
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 16) return;  // attribute association
		short genValue = fieldInfo.getGenerationValue();
				
		OutlineUpdateInfo outlineUpdateInfo = null;
		boolean memberFound = false;
		ArrayList outlineUpdateInfoList = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
		// The first entry whose dimension name matches exactly is used. After a failed search the
		// variable holds the last entry, so the code relies on memberFound rather than on a null
		// check.
		for (int i=0; i<outlineUpdateInfoList.size(); i++) {
			outlineUpdateInfo = (OutlineUpdateInfo)outlineUpdateInfoList.get(i);
			if (outlineUpdateInfo.getDimName().equals(fieldInfo.getDimensionName())) {
				memberFound = true;
				break;
			}
		}
		// When no dimension entry matches, the dimension cannot be confirmed as a sparse base
		// dimension, so the association is reported.
		if (!memberFound) {
				errorList.add(new CommandStatus(ATTRDIM2_STR, "Error", VERIFY_ERROR,
											    		  (short)2, (index+1)));
		} else if (outlineUpdateInfo.getMemberInfo() != null) {
			// When the attribute settings are marked as modified, the member's category and
			// storage are tested. Otherwise the storage and the entry's configuration option are
			// tested. Either branch can report ATTRDIM2_STR once.
			if (outlineUpdateInfo.getAttrModified()) { 
				// Attr Dim Validation
				if ( (outlineUpdateInfo.getMemberInfo().getCategory() == 4) ||
				     (outlineUpdateInfo.getMemberInfo().getStorage() == 0) ) {
					// Cannot associate an attr member field with an attr dim
					errorList.add(new CommandStatus(ATTRDIM2_STR, "Error", VERIFY_ERROR,
										    		  (short)2, (index+1)));
				}
			} else {
				// A found entry with no member info skips both branches, so no ATTRDIM2_STR is
				// raised in that case.
				if ( (outlineUpdateInfo.getMemberInfo().getStorage() == 0) ||
					 (outlineUpdateInfo.getConfigOption() == 0) ) {
					// Cannot associate an attr member field with an attr dim
					errorList.add(new CommandStatus(ATTRDIM2_STR, "Error", VERIFY_ERROR,
										    		  (short)2, (index+1)));
				}
			}
		}

		int i = 0;
		boolean found = false;
		// The base-field requirement is checked even when the dimension check above has already
		// reported, so one field can get both ATTRDIM2_STR and ATTRDIM1_STR.
		for (i=0; i<index; i++) {
			FieldAttributeInfo fieldInfo1 = null;
			if (dimBuildRecordNum != 0) {
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(i);
			} else {  //Independent file - refer to rules object
				fieldInfo1 = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(i);
			}
			if ( (fieldInfo1 == null) || (fieldInfo1.getIgnoreUpdate()) ) continue;
			if ( (fieldInfo1.getDimensionName() == null) || (fieldInfo1.getDimensionName().length() == 0) ) continue;
			if (!fieldInfo1.getDimensionName().equals(fieldInfo.getDimensionName())) continue; 
			short genType1 = fieldInfo1.getGenerationType();
			short genValue1 = fieldInfo1.getGenerationValue();
			if ( ( ((genType1 == 1) || (genType1 == 6)) && (genValue == genValue1) ) ||
					(genType1 == 8) || (genType1 == 9) ) {
				found = true;
				break;
			}
		}
		
		if (i == index) {
			errorList.add(new CommandStatus(ATTRDIM1_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
	}
	
	
	/**
	 * Applies to ATTRPARENT fields (type 17). They pair with the field directly after them, so
	 * position matters here while the other checks look at all earlier fields.
	 */
	public void verifyAttrParent(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) return;
		if (fieldInfo.getGenerationType() != 17) return;  // ATTRPARENT
		short genValue = fieldInfo.getGenerationValue();
		
		// With 5 fields, index 4 is the last one: 4 >= 5-1, so ATTRPARENT2_STR is reported and
		// there is no next field to read.
		if (index >= (associatedObject.getRulesObject().getNumFields()-1) ) {  // must have something after attrparent field-can't be last field
			errorList.add(new CommandStatus(ATTRPARENT2_STR, "Error", VERIFY_ERROR,
										    		(short)2, (index+1)));
			return;
		}
		// Attr Parent Field-must be attribute association
		// Gen value must match gen value of next column field
		FieldAttributeInfo nextField = null;
		if (dimBuildRecordNum != 0) {
			// The field that follows must be present and be an attribute association (type 16)
			// with the same generation value, and each of the two conditions reports its own error.
			nextField = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(index+1);
		} else {  //Independent file - refer to rules object
			nextField = (FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(index+1);
		}
		if (nextField == null) {
			errorList.add(new CommandStatus(ATTRPARENT2_STR, "Error", VERIFY_ERROR,
					    		(short)2, (index+1)));
			return;
		}
		if (nextField.getGenerationType() != 16) {
			errorList.add(new CommandStatus(ATTRPARENT2_STR, "Error", VERIFY_ERROR,
					    		(short)2, (index+1)));
		}
		// Example: ATTRPARENT with value 2 followed by an association field with value 3 gives
		// ATTRPARENT1_STR. Both this report and the type report above can appear for one field.
		if (nextField.getGenerationValue() != genValue) {
			errorList.add(new CommandStatus(ATTRPARENT1_STR, "Error", VERIFY_ERROR,
					    		(short)2, (index+1)));
		}	
	}
	
	
	/**
	 * Unlike the other dimension-build checks, this runs for every field. The field's dimension
	 * must appear in the build settings and be in the outline or added, and its generation type
	 * must suit that dimension's add-member option.
	 */
	public void verifyDBFieldType(FieldAttributeInfo fieldInfo, int index) {
		short dimBuildRecordNum = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		boolean memberFound = false;
		// A field without a dimension name is reported here. The other checks return silently in
		// that case, so this is the only report such a field gets.
		if ((fieldInfo == null) || (fieldInfo.getDimensionName() == null) || (fieldInfo.getDimensionName().length() == 0)) {
			errorList.add(new CommandStatus(INVALIDDBINFO_STR, "Error", VERIFY_ERROR,
												    		(short)2, (index+1)));
			return;
		}

		OutlineUpdateInfo outlineUpdateInfo = null;
		ArrayList outlineUpdateInfoList = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
		// The dimension is matched by exact name. If no entry matches, NODIM_STR is reported and
		// the type checks are skipped.
		for (int i=0; i<outlineUpdateInfoList.size(); i++) {
			outlineUpdateInfo = (OutlineUpdateInfo)outlineUpdateInfoList.get(i);
			if (outlineUpdateInfo.getDimName().equals(fieldInfo.getDimensionName())) {
				memberFound = true;
				break;
			}
		}
		if (!memberFound) {
			// Dimension name not found!
			errorList.add(new CommandStatus(NODIM_STR, "Error", VERIFY_ERROR,
	    		                            (short)2, (index+1)));
			return;
		}
		
		// An entry that is neither in the outline nor marked as added is treated as a missing
		// dimension and gets the same NODIM_STR report.
		if ( (outlineUpdateInfo.getInOutline()) || 
				(outlineUpdateInfo.getAdded()) ){
			short addMemberOption = outlineUpdateInfo.getAddMbrOption();

			short genType = fieldInfo.getGenerationType();
			// Each group of generation types accepts a fixed set of add-member options, and any
			// other option gives BADDBTYPE_STR.
			switch (genType) {
				case 1:
				case 2:
				case 10:
					// GEN, DUPGEN and DUPGENALIAS fields accept options 1 and 7.
					if ( (addMemberOption != 1) && (addMemberOption != 7) ) {
						errorList.add(new CommandStatus(BADDBTYPE_STR, "Error", VERIFY_ERROR,
												    		(short)2, (index+1)));
					}
					break;
				case 3:
				case 4:
				case 5:
				case 12:
				case 13:
				case 14:
				case 16:
					// ALIAS, PROPERTY, FORMULA, CURNAME, CURCAT, USERATTR and attribute
					// association fields accept options 1, 7, 5, 8 and 6, the union of the other
					// groups' options.
					if ( (addMemberOption != 1) && (addMemberOption != 7) &&
							(addMemberOption != 5) && (addMemberOption != 8) &&
							(	 addMemberOption != 6) )  {
						errorList.add(new CommandStatus(BADDBTYPE_STR, "Error", VERIFY_ERROR,
											    		(short)2, (index+1)));
					}
					break;
				case 6:
				case 7:
				case 11:
					// LEVEL, DUPLEVEL and DUPLEVELALIAS fields accept options 5 and 8.
					if ( (	 addMemberOption != 5) && (addMemberOption != 8) ) {
						errorList.add(new CommandStatus(BADDBTYPE_STR, "Error", VERIFY_ERROR,
											    		(short)2, (index+1)));
					}
					break;
				case 8:
				case 9:
					// PARENT and CHILD fields accept option 6 only.
					if (addMemberOption != 6) {
						errorList.add(new CommandStatus(BADDBTYPE_STR, "Error", VERIFY_ERROR,
											    		(short)2, (index+1)));
					}
					break;
				// Types outside the listed groups, ATTRPARENT (17) among them, are not matched
				// against the option. For them, option 3 with no member name is the only case
				// reported.
				default:
					// Add member option = 'Add as Child Of'
					if ( (addMemberOption == 3) && 
							((outlineUpdateInfo.getMemberName() == null) ||
							 ((outlineUpdateInfo.getMemberName() != null) && (outlineUpdateInfo.getMemberName().length() == 0))) ) {
						// No parent member name specified
						errorList.add(new CommandStatus(ADDCHILDMBR_STR, "Error", VERIFY_ERROR,
											    		(short)2, (index+1)));
					}
					break;
			}
		} else {
			// Dimension is neither in the outline nor added
			errorList.add(new CommandStatus(NODIM_STR, "Error", VERIFY_ERROR,
	    		                            (short)2, (index+1)));
			return;
		}
	}
	
	
    /**
     * Returns all members found for the tokens of str, in token order, or an empty list as soon as
     * any token fails to resolve. The flag controls only whether that failure is reported, and
     * index -1 selects the header message.
     */
    public List findMatchingMembers(String str, int index, boolean checkForDupsWithHeader) { 
		// Null or empty input returns an empty list with no lookup and no report, even with
		// reporting on.
		if ((str == null) || ( (str != null) && (str.length() == 0) )) return(new ArrayList());
		
		// The delimiters are returned as tokens so that quotes can be paired and the text inside
		// quotes, spaces and commas included, can be rebuilt into one name.
		StringTokenizer st = new StringTokenizer(str, ",->\t\n\r\f\0\" ", true);
		
		String token = "";
		boolean inQuotes = false;
		
		String aggString = "";
		String location = "Header";
		ArrayList memberList = new ArrayList();
		// The location string is built from the one-based field position, or left as "Header" for
		// index -1; it is not passed to any lookup.
		if (index != -1) {
			location = "Field" + String.valueOf(index+1);
		}
		while (st.hasMoreTokens()) {
			token = st.nextToken();

			// Each quote token toggles the state. Example: the input "New York"->Sales gives the
			// quoted name New York, then the pair -> is skipped, then Sales, for two lookups in
			// total.
			if (token.equals("\"")) {
				if (inQuotes) {
					inQuotes = false;
				} else {
					inQuotes = true;
				}
			} else if ( !(inQuotes) ) {
				// Separators outside quotes are dropped, so "Sales, Jan" and "Sales,Jan" produce
				// the same two lookups.
				if ((token.equals("\t")) || (token.equals("\r")) ||(token.equals(","))  ||
					(token.equals(" "))  || (token.equals("\n")) || (token.equals("\f")) || (token.equals(""+(char)0x0))) {
					continue;
				} else if ( (token.equals("-")) ) {
					// A "-" is followed by a read of the next token, if any; when that token is
					// ">", the pair "->" only separates members and is skipped. Otherwise the
					// token after the dash is taken as the name, and a dash at the very end of
					// the string is ignored.
					if (!st.hasMoreTokens()) continue;
					token = st.nextToken();
					if (token.equals(">")) continue;
					aggString = token;
				} else {
					aggString = token;
				}
			} else {
				// Inside quotes every token, delimiters included, is appended, so the space in
				// "New York" is kept as part of the name.
				aggString = aggString + token;
			}

			// Keep collecting a quoted name until its closing quote
			if (inQuotes) continue;

			// Check if member exists
			List list = ViewPrimitives.getFindMemberList(session, appName, dbName, "", aggString, false, "");
			// The lookup uses the session, application and database set by verify. A null or empty
			// result counts as an unknown member and ends the whole parse.
			if ( (list == null) || ((list != null) && (list.size() == 0)) ) {
				if ( checkForDupsWithHeader ) {
					if (index == -1) {
						errorList.add(new CommandStatus(INVALIDMBRHDR_STR, "Error", DATALOAD_MBRNOTFOUND,
						    		      			    (short)1, 0));	// There is an unknown member in the header.
					} else {
						errorList.add(new CommandStatus(INVALIDMBR_STR, "Error", DATALOAD_MBRNOTFOUND,
						    		      			    (short)2, (index+1)));	// There is an unknown member (or no member) in the field name.
					}
				}
				// Members already found for earlier tokens are discarded, so callers treat an
				// empty list both as no name and as a partly unknown name.
				return(new ArrayList());
			}

			
			// Lookup results are appended without removing duplicates, and aggString is reset so
			// that the next quoted name starts empty.
			memberList.addAll(list);
			aggString = "";
		}
		return(memberList);
    }

    
    /**
     * True when dimName is null or empty, or when the outline list fetched for it holds a member
     * with exactly that name; false when the fetch returns null or no member matches.
     */
    public boolean isValidDimension(String dimName) {
		if ((dimName == null) || ( (dimName != null) && (dimName.length() == 0) )) return(true);
		
		List list = ViewPrimitives.getOutlineMemberList(session, appName, dbName, dimName, false, "");
		
		boolean cfound = false;
	    MemberInfo cmbr = null;
		// A null list means nothing could be fetched, which is reported as invalid. An empty list
		// also ends as false, because the loop below finds nothing.
		if ( (list == null) ) return(false);
		
		for (int i=0; i<list.size(); i++) {
			cmbr = (MemberInfo)list.get(i);
		  	if ( ((cmbr.getName() != null) && (cmbr.getName().length() != 0)) ) {
		  		// The comparison is exact and case-sensitive, and members with null or empty names
		  		// are passed over.
		  		if (cmbr.getName().equals(dimName)) {
		  			cfound = true;
		  			break;
		  		}
		  	}
		}
		
		return(cfound);
	}
}
