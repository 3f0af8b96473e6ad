package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * An alias of an outline member: the alias table that holds it and the alias itself. Both fields
 * start empty, not null. A bean with get/set pairs, so it crosses the wire in a GenericXmlObject;
 * the outline natives build it with the no-arg constructor and fill it through the setters.
 */
public class MemberAlias
{
   public MemberAlias()
   {
   }

   /**
    * Null arguments are stored as given. Only the no-arg constructor keeps the empty-string
    * defaults.
    */
   public MemberAlias(String tableName, String aliasName)
   {
      this.tableName = tableName;
      this.aliasName = aliasName;
   }

   /**
    * Copies both fields from another alias. A null alias throws NullPointerException before any
    * field is set.
    */
   public MemberAlias(MemberAlias alias)
   {
      this(alias.getTableName(), alias.getAliasName());
   }

   public String getTableName()
   {
      return tableName;
   }
   public void setTableName(String tableName)
   {
      this.tableName = tableName;
   }
   public String getAliasName()
   {
      return aliasName;
   }
   public void setAliasName(String aliasName)
   {
      this.aliasName = aliasName;
   }

   private String tableName = "";
   private String aliasName = "";
}
