package com.telvinex.landxml.io.genericXML.tools;

import com.telvinex.landxml.io.genericXML.IXMLUtils;

/**
 * Identity is the qualified name only. Attributes and text play no part in equals, compareTo or
 * hashCode.
 */
public class IXMLElement extends IXMLEntity implements Comparable, Cloneable
{
   // a collection of attributes.
   protected IXMLAttributes attributes = null;


   // the text data of the element.
   protected String text = null;


   /**
    * Constructor.
    */
   public IXMLElement(String uri, String prefix, String name)
   {
      super(uri, prefix, name);
   }


   /**
    * Constructor.
    */
   public IXMLElement(String uri, String prefix, String name, IXMLAttributes attributes)
   {
      super(uri, prefix, name);

      // Keeps the caller's IXMLAttributes instance, not a copy. The first constructor leaves
      // attributes null.
      this.attributes = attributes;
   }


   /**
    * Constructor.
    */
   public IXMLElement(String uri, String prefix, String name, IXMLAttributes attributes, String text)
   {
      super(uri, prefix, name);

      this.attributes = attributes;
      this.text = text;
   }


   /**
    * Returns the attributes of the element.
    */
   public IXMLAttributes getAttributes()
   {
      return(attributes);
   }


   /**
    * Sets the attributes of the element.
    */
   public void setAttributes(IXMLAttributes attributes)
   {
      this.attributes = attributes;
   }


   /**
    * Returns the text data of the element.
    */
   public String getTextData()
   {
      return(text);
   }


   /**
    * Sets the text data of the element.
    */
   public void setTextData(String text)
   {
      this.text = text;
   }


   /**
    * Appends text data.
    */
   public void appendTextData(String append)
   {
      // Null means no text yet, which stops "null" being prefixed by string concatenation.
      // Appending null to existing text "a" gives "anull".
      if (text != null)
      {
         this.text += append;
      }
      else
      {
         this.text = append;
      }
   }


   /**
    * Indicates whether some other object is "equal to" this Object. 
    */
   public boolean equals(Object test)
   {
      if (test instanceof IXMLElement)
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
   public IXMLElement clone()
   {
      // The attributes are cloned too, so attribute changes made through either element are not
      // seen by the other.
      return(new IXMLElement(uri,prefix,name,(attributes!=null)?attributes.clone():null,text));
   }


   /**
    * Returns a string representation of this object.
    */
   public String toString()
   {
      return(IXMLUtils.buildXMLString(this));
   }
}
