package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberListener;

public interface Member
{
   // Maximum length of a member name and comment
   public static final short MAXLEN_MEMBER_NAME = 80;
   public static final short MAXLEN_COMMENT = 255;

   // minimum member level, generation, and dimension generation
   public static final short LEVEL_MINIMUM = 0;  // inclusive minimum
   public static final short GENERATION_MINIMUM = 1;  // inclusive minimum
   /**
    * A dimension is always generation 1.
    */
   public static final short DIMENSION_GENERATION = 1;

   public void addMemberListener(MemberListener listener);
   public void removeMemberListener(MemberListener listener);

   public String getName();
   /**
    * Thrown when the name cannot be applied.
    */
   public void setName(String name) throws MemberNameException;

   /**
    * A handle of 0 is treated elsewhere as unknown, and the name is used instead.
    */
   public int getHandle();
   public void setHandle(int handle);

   /*   Retrieves the level number of the member. (Level is the position
   *    of the member relative to the lowest level of the branch in
   *    which the member resides. "Leaf" members have a level of 0.
   *    The level number of the dimension is always the greatest level
   *    number of that dimension.)
   */
   public short getLevel();
   /*   Sets the level number of the member. (Level is the position
   *    of the member relative to the lowest level of the branch in
   *    which the member resides. "Leaf" members have a level of 0.
   *    The level number of the dimension is always the greatest level
   *    number of that dimension.)
   */
   public void setLevel(short level) throws InvalidLevelException;

   /*   Retrieves the generation number of the member. (Generation is
   *    the position of the member relative to the highest level of
   *    its dimension. The name of the dimension is in generation 1.)
   */
   public short getGeneration();
   /*   Sets the generation number of the member. (Generation is the
   *    position of the member relative to the highest level of its
   *    dimension. Generations increase as the member gets farther
   *    from the top of the branch, so a "leaf" member has the
   *    highest generation number of that branch. The name of the
   *    dimension is in generation 1.)
   */
   public void setGeneration(short generation) throws InvalidGenerationException;

   public Consolidation getConsolidation();
   public void setConsolidation(Consolidation consolidation);
   /**
    * Each short overload takes the raw value of the matching typed option.
    */
   public void setConsolidation(short consolidationValue);

   public boolean isTwoPassCalculation();
   public void setTwoPassCalculation(boolean twoPassCalc);

   public boolean isExpenseMember();
   public void setExpenseMember(boolean expense);

   public CurrencyConversion getCurrencyConversionType();
   public void setCurrencyConversionType(CurrencyConversion currencyConversion);
   public void setCurrencyConversionType(short currencyConversionValue);

   public String getCurrencyMember();
   /**
    * Throws CurrencyMemberException when the currency member is rejected.
    */
   public void setCurrencyMember(String currency) throws CurrencyMemberException;

   public TimeBalance getTimeBalanceOption();
   public void setTimeBalanceOption(TimeBalance timeBalance);
   public void setTimeBalanceOption(short timeBalanceValue);

   public TimeBalanceSkip getTimeBalanceSkipOption();
   public void setTimeBalanceSkipOption(TimeBalanceSkip timeBalanceSkip);
   public void setTimeBalanceSkipOption(short timeBalanceSkipValue);

   public Share getShare();
   public void setShare(Share share);
   public void setShare(short shareValue);

   public DimensionStorageType getDimensionStorageType();
   public void setDimensionStorageType(DimensionStorageType dimensionStorageType);
   public void setDimensionStorageType(short storageValue);

   public DimensionCategory getDimensionCategory();
   public void setDimensionCategory(DimensionCategory dimensionCategory);
   public void setDimensionCategory(short dimensionCategoryValue);

   public String getComment();
   /**
    * Throws CommentException, for example for comments over MAXLEN_COMMENT.
    */
   public void setComment(String comment) throws CommentException;

   public long getChildCount();
   public void setChildCount(long childCount);

   public AttributeType getAttributeType();
   public void setAttributeType(AttributeType attributeType);
   public void setAttributeType(short attributeTypeValue);

   public void setHoldExceptions(boolean holdExceptions);

   /* Returns the formula of this Member object. */
   public String getFormula();

   /* Sets the formula of this Member object. */
   public void setFormula(String formula);


   public String getDimensionName();
   public void setDimensionName(String dimName);

   public int getDimensionHandle();
   public void setDimensionHandle(int handle);

    /**
    * return true if the member has attributes that are not null (eg. attribute
    * of Member Attribute dimension has the option "<None>" even though has
    * attributes, return false)
    */
   public boolean isAttributed();

   /**
    * use for initializing the members for calculation dimension, A calculation
    * dimension member has no attribute
    */
   public void setAttributed(boolean isAttributed);

   /**
    * Returns the attribute dimension and attribute member pairs
    * assigned to this member.
    */

   public MemberAttribute[] getMemberAttributes();
   public void setMemberAttributes(MemberAttribute[] attributes);
   public void addMemberAttribute(String dimName, String memName);
   public void removeMemberAttribute(String dimName);
   public void changeMemberAttribute(String dimName, String newMemName);

   public String[] getUDAs();

   public void setUDAs(String[] UDAs);

   public void addUDA(String uda);

   public void removeUDA(String uda);

   /**
    * return all of current aliases for the member
    *
    */
   public MemberAlias[] getAliases();

   public void setAliases(MemberAlias[] aliases);

   public void setAlias(String alias, String aliasTableName);
   /**
    * Throws AliasTableException when the named table cannot be used.
    */
   public void removeAlias(String aliasTableName) throws AliasTableException;

   /* Renames an alias table. */
   public void renameAliasTable(String alias, String newTableName);

   /**
    * Throws AliasTableException when the named table cannot be used.
    */
   public MemberAlias getAlias(String aliasTableName) throws AliasTableException;

   public boolean isDimension();

   public boolean isAccountsDimension();
   public boolean isCountryDimension();
   public boolean isAttributeDimension();
   public boolean isAttributeCalculationDimension();
   public boolean isTimeDimension();

   public void childrenSorted();

   boolean getHasHybridDescendants();
   void setHasHybridDescendants(boolean hasIndependent);

   public boolean isHybridAnalysisEnabled();
   void setHybridAnalysisEnabled(boolean ha);

   public void fireGenericEvent(MemberEvent event);
}
