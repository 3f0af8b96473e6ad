/*
 * Wraps an outline member so that its formula, aliases, attributes and UDAs are loaded through a
 * Representation only when first read. Each kind of data has two getters. The plain getter asks
 * the representation once through requestData with a numeric code and returns whatever is cached
 * now. The AndWait getter calls Transport synchronously and stores a non-empty result. A per-kind
 * requested flag is set by both getters and by the setters, so the plain getter never asks twice.
 * A representation must be set before any lazy getter runs.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;

public class UIMember extends DefaultMember
{
    /**
     * Source of every lazy request; stays null after the first two constructors until
     * setRepresentation is called.
     */
    protected Representation representation = null;
  /**
   * Each flag becomes true once a request for that kind is issued or a value is supplied, and from
   * then on the plain getter stops asking even while the value is still null.
   */
  private boolean formulaRequested = false;
  private boolean udasRequested = false;
  private boolean aliasesRequested = false;
  private boolean attributesRequested = false;

  public UIMember()
  {
    super();
  }

  /**
   * Copies the given member's data without a representation, so the lazy getters cannot be used
   * until one is set.
   */
  protected UIMember(Member theMember)
  {
    super(theMember);
  }

  public UIMember(Member theMember, Representation theRepresentation)
  {
    super(theMember);
    representation = theRepresentation;
  }

  public String getFormula()
  {
    // The first call with no formula starts an async fetch and returns "" rather than null. A
    // second call while the fetch is pending skips this block and returns the still-null formula.
    if (formula == null && !formulaRequested)
    {
        formulaRequested = true;
        // 1 requests the member formula
        representation.requestData(this, (short) 1);
        return "";
    }
    return formula;
  }

  public String getFormulaAndWait()
  {
    // Ignores formulaRequested, so it fetches synchronously even when an async request is already
    // outstanding.
    if (formula == null)
    {
        formulaRequested = true;
        super.setFormula(Transport.getMemberFormula(representation,this));
    }
    return formula;
  }

    public void setFormula(String newFormula)
    {
        formulaRequested = true;
        super.setFormula(newFormula);
    }

    public String getShortName()
    {
        // Only members of an attribute dimension are shortened, to the text after the last
        // long-name delimiter; with a delimiter "_", "Size_Large" becomes "Large".
        if(representation.getOutlineModel().getDimensionFor(this).isAttributeDimension())
        {
            String delimiter = representation.getAttributeSpecs().getLongNameDelimiter().toDelimiter();
            String name = getName();
            int index = name.lastIndexOf(delimiter);

            if(index != -1)
            {
                return name.substring(index+1);
            }
            else
            {
                return getName();
            }
        }
        else
        {
            return getName();
        }
    }

    public MemberAlias[] getAliases()
    {
        if (aliases == null)
        {
            // The request goes out only once; later calls return the inherited value, which may
            // still be null until the representation delivers the aliases.
            if (!aliasesRequested)
            {
                aliasesRequested = true;
                // 3 requests the member aliases
                representation.requestData(this, (short) 3);
            }
        }
        return super.getAliases();
    }

    public MemberAlias[] getAliasesAndWait()
    {
        if (aliases == null)
        {
            aliasesRequested = true;
            MemberAlias aliases[] = Transport.getMemberAliases(representation,this);
            // An empty result is not stored, so aliases stays null and the next call to this
            // method fetches again; the local array shadows the inherited field.
            if (aliases.length != 0)
                super.setAliases(aliases);
        }
        return super.getAliases();
    }

    public MemberAlias getAlias(String tableName) throws AliasTableException
    {
        // Loads the aliases synchronously first, so the table lookup in the superclass sees
        // fetched data rather than an unanswered request.
        if(aliases==null)
        {
            getAliasesAndWait();
        }
        return super.getAlias(tableName);
    }

    public boolean aliasesRetrieved()
    {
        // True once aliases are stored, including through setAliases; a blocking fetch that
        // returned nothing leaves it false.
        return (aliases != null);
    }

    public void setAliases(MemberAlias aliases[])
    {
        aliasesRequested = true;
        super.setAliases(aliases);
  }

  public void clearMemberAttributes()
  {
    // Does nothing unless attributes were loaded; otherwise it drops them, clears the flag so the
    // next call is allowed to request again, then immediately re-requests asynchronously.
    if (attributes != null)
    {
        attributes.clear();
        attributes = null;
        attributesRequested = false;
        getMemberAttributes();
    }
  }


    public MemberAttribute[] getMemberAttributes()
    {
        // No request is made for a member the superclass reports as not attributed, so such
        // members return the inherited value untouched.
        if((attributes == null) && super.isAttributed())
        {
            if(!attributesRequested)
            {
                attributesRequested = true;
                // 2 requests the member attributes
                representation.requestData(this, (short) 2);
            }
        }
        return super.getMemberAttributes();
    }

    public MemberAttribute[] getMemberAttributesAndWait()
    {
        // Unlike the plain getter, this does not check isAttributed, and an empty result leaves
        // attributes null.
        if(attributes == null)
        {
            attributesRequested = true;
            MemberAttribute[] memAttrs = Transport.getMemberAttributes(representation,this);
            if (memAttrs.length != 0)
                super.setMemberAttributes(memAttrs);
        }
        return super.getMemberAttributes();
    }

    public void setMemberAttributes(MemberAttribute attributes[])
    {
        attributesRequested = true;
        super.setMemberAttributes(attributes);
    }

  public String[] getUDAs()
  {
    // Same one-shot async pattern as the aliases, using code 0.
    if (udas == null)
    {
      if (!udasRequested)
      {
        udasRequested = true;
        // 0 requests the UDAs
        representation.requestData(this, (short) 0);
      }
    }
    return super.getUDAs();
  }

  public String[] getUDAsAndWait()
  {
    if (udas == null)
    {
        udasRequested = true;
        String[] mudas = Transport.getUDAs(representation,this);
        // An empty UDA list is not stored, so each later call to this method asks Transport again.
        if (mudas.length != 0)
            super.setUDAs(mudas);
    }
    return super.getUDAs();
  }

  public void setUDAs(String[] udas)
  {
    udasRequested = true;
    super.setUDAs(udas);
  }

  public void setRepresentation(Representation representation)
  {
      this.representation = representation;
  }
}
