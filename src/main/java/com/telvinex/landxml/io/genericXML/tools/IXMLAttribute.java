package com.telvinex.landxml.io.genericXML.tools;

import com.telvinex.landxml.io.genericXML.IXMLUtils;

/**
 * Equality, ordering and hash code come from IXMLEntity, so two attributes with the same qualified
 * name match whatever their type or value.
 */
public class IXMLAttribute extends IXMLEntity implements Comparable, Cloneable
{
   // the type of the attribute.
   protected String type = null;


   // the value of the attribute.
   protected String value = null;


   /**
    * Protected constructor.
    */
   protected IXMLAttribute(String uri, String prefix, String name, String type, String value)
   {
      super(uri, prefix, name);

      this.type = type;
      this.value = value;
   }


   /**
    * Returns the type of the attribute.
    */
   public String getType()
   {
      return(type);
   }


   /**
    * Sets the type of the attribute.
    */
   public void setType(String type)
   {
      this.type = type;
   }


   /**
    * Returns the value of the attribute.
    */
   public String getValue()
   {
      return(value);
   }


   /**
    * Sets the value of the attribute.
    */
   public void setValue(String value)
   {
      this.value = value;
   }


   /**
    * Indicates whether some other object is "equal to" this Object. 
    */
   public boolean equals(Object test)
   {
      // Compares the qualified name only, so "x:id" with value "1" equals "x:id" with value "2".
      if (test instanceof IXMLAttribute)
      {
         return(super.equals(test));
      }
      else
      {
         return(false);
      }
   }


   /**
    * Returns a clone of this object.
    */
   public IXMLAttribute clone()
   {
      // The fields are immutable Strings, so sharing them with the new attribute is enough for an
      // independent copy.
      return(new IXMLAttribute(uri, prefix, name, type, value));
   }


   /**
    * Returns the string representation of this object.
    */
   public String toString()
   {
      // The value goes through IXMLUtils.validateValue before quoting. A null prefix gives the
      // bare form name="value".
      return((prefix!=null)?prefix+":"+name+"=\""+IXMLUtils.validateValue(value)+"\"":name+"=\""+IXMLUtils.validateValue(value)+"\"");
   }
}
