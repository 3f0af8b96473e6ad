package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.api.core.ServerStorageTypesInfo;

/**
 * The storage types a server allows, and its default type.
 *
 */
public class ServerStorageTypes {

    /**
     * These codes are the values expected by setDefaultType; setDefaultType stores any short as
     * given and does not check it against them.
     */
    public static final short TYPE_DEFAULT = 0;
    public static final short TYPE_MULTIDIMENSIONAL = 1;
    public static final short TYPE_DB2RELATIONAL = 2;
    public static final short TYPE_ORACLERELATIONAL = 3;

	private short defaultType;
	private boolean multidimstorage;
	private boolean db2storage;
	private boolean oraclestorage;

    /**
     * constructor for ServerStorageTypes.
     */
	public ServerStorageTypes() {
		defaultType = TYPE_DEFAULT;
		multidimstorage = false;
		db2storage = false;
		oraclestorage = false;
	}

    /**
     *
     * Sets the DefaultType.
     * @param defaultType one of the TYPE_ constants
     */
	public void setDefaultType( short defaultType) {
		this.defaultType = defaultType;
	}

    /**
     *
     * Sets MultidimensionalAllowed.
     * @param multidimstorage true if multidimensional storage is allowed
     */
	public void setMultidimensionalAllowed( boolean multidimstorage) {
		this.multidimstorage = multidimstorage;
	}

    /**
     *
     * Sets DB2RelationalAllowed.
     * @param db2storage true if DB2 relational storage is allowed
     */
	public void setDB2RelationalAllowed( boolean db2storage) {
		this.db2storage = db2storage;
	}

    /**
     *
     * Sets OracleRelationalAllowed.
     * @param oraclestorage true if Oracle relational storage is allowed
     */
	public void setOracleRelationalAllowed( boolean oraclestorage) {
		this.oraclestorage = oraclestorage;
	}

	/**
	 * Replaces all four values at once from the API info object; a null argument throws before any
	 * field is changed.
	 */
	public void setTypes( ServerStorageTypesInfo types) {
		this.defaultType = types.getDefaultType();
		this.multidimstorage = types.getMultidimensionalAllowed();
		this.db2storage = types.getDB2RelationalAllowed();
		this.oraclestorage = types.getOracleRelationalAllowed();
	}

	public short getDefaultType() {
		return defaultType;
	}

	public boolean getMultidimensionalAllowed() {
		return multidimstorage;
	}

	public boolean getDB2RelationalAllowed() {
		return db2storage;
	}

	public boolean getOracleRelationalAllowed() {
		return oraclestorage;
	}
}
