package com.telvinex.landxml.io.genericXML.tools;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Keeps attributes in insertion order. addAttribute does not reject duplicates, and every lookup
 * returns the first match in list order.
 */
public class IXMLAttributes implements Attributes, Cloneable
{
   // the attributes
   protected List<IXMLAttribute> attributes = null;
   
  
   /**
    * Constructor.
    */
   public IXMLAttributes()
   {
      this.attributes = new ArrayList<IXMLAttribute>();
   }
   
   
   /**
    * Adds the specified attribute.
    */
   public void addAttribute(String uri, String prefix, String name, String type, String value)
   {
      this.attributes.add(new IXMLAttribute(uri,prefix,name,type,value));
   }
   
   
   /**
    * Removes the specified attribute.
    */
   public void removeAttribute(String uri, String name)
   {
      int index = this.getIndex(uri,name);
      if (index > -1)
      {
         this.attributes.remove(index);
      }
   }
   
   
   /**
    * Removes the specified attribute.
    */
   public void removeAttribute(String qName)
   {
      int index = this.getIndex(qName);
      if (index > -1)
      {
         this.attributes.remove(index);
      }
   }
   
   
   /**
    * Removes the specified attribute.
    */
   public void removeAttribute(int index)
   {
      // An out-of-range index is ignored rather than throwing.
      if (index >= 0 && index < this.attributes.size())
      {
         this.attributes.remove(index);
      }
   }
   
   
   /**
    * Replace an existing attribute or appends it if not present.
    */
   public void replaceAttribute(String uri, String prefix, String name, String type, String value)
   {
      // Removes only the first match by uri and local name, then appends at the end. A replaced
      // attribute therefore moves to the last position.
      this.removeAttribute(uri,name);
      this.addAttribute(uri,prefix,name,type,value);
   }
      

   /**
    * Look up the index of an attribute by Namespace name.
    */
   public int getIndex(String uri, String localName)
   {
      // Matching is done on the joined string on both sides, so a null uri matches an attribute
      // that was stored with a null uri.
      String name = uri+localName;
      for (int i=0; i<this.attributes.size(); i++)
      {
         IXMLAttribute att = this.attributes.get(i);
         if (name.equals(att.uri+att.name))
         {
            return(i);
         }
      }
      
      return(-1);
   }


   /**
    * Look up the index of an attribute by qualified (prefixed) name.
    */
   public int getIndex(String qName)
   {
      for (int i=0; i<this.attributes.size(); i++)
      {
         IXMLAttribute attribute = this.attributes.get(i);
         // A bare local name also matches a prefixed attribute, so "id" finds "x:id" when it comes
         // first. A null qName throws NullPointerException when the list is not empty.
         if ((attribute.prefix != null && qName.equals(attribute.prefix+":"+attribute.name)) || qName.equals(attribute.name))
         {
            return(i);
         }
      }
      
      return(-1);
   }


   /**
    * Return the number of attributes in the list.
    */
   public int getLength()
   {
      return(this.attributes.size());
   }


   /**
    * Look up an attribute's local name by index.
    */
   public String getLocalName(int index)
   {
      // Out-of-range indexes return null instead of throwing, as the SAX Attributes contract
      // expects; the other index getters do the same.
      if (index >= 0 && index < this.attributes.size())
      {
         return(this.attributes.get(index).name);
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's qualified (prefixed) name by index.
    */
   public String getQName(int index)
   {
      if (index >= 0 && index < this.attributes.size())
      {
         IXMLAttribute attribute = this.attributes.get(index);
         return((attribute.prefix != null)?attribute.prefix+":"+attribute.name:attribute.name);
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's type by index.
    */
   public String getType(int index)
   {
      if (index >= 0 && index < this.attributes.size())
      {
         return(this.attributes.get(index).type);
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's type by Namespace name.
    */
   public String getType(String uri, String localName)
   {
      int index = this.getIndex(uri,localName);
      if (index > -1)
      {
         return(this.getType(index));
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's type by qualified (prefixed) name.
    */
   public String getType(String qName)
   {
      int index = this.getIndex(qName);
      if (index > -1)
      {
         return(this.getType(index));
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's Namespace URI by index.
    */
   public String getURI(int index)
   {
      if (index >= 0 && index < this.attributes.size())
      {
         return(this.attributes.get(index).uri);
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's value by index.
    */
   public String getValue(int index)
   {
      if (index >= 0 && index < this.attributes.size())
      {
         return(this.attributes.get(index).value);
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's value by Namespace name.
    */
   public String getValue(String uri, String localName)
   {
      int index = this.getIndex(uri,localName);
      if (index > -1)
      {
         return(this.getValue(index));
      }
      else
      {
         return(null);
      }
   }


   /**
    * Look up an attribute's value by qualified (prefixed) name.
    */
   public String getValue(String qName)
   {
      int index = this.getIndex(qName);
      if (index > -1)
      {
         return(this.getValue(index));
      }
      else
      {
         return(null);
      }
   }



   /**
    * Returns a clone of this object.
    */
   public IXMLAttributes clone()
   {
      IXMLAttributes clone = new IXMLAttributes();
      
      // Each attribute is cloned, so changing a value in the copy leaves this list unchanged.
      for (IXMLAttribute attribute : attributes)
      {
         clone.attributes.add(attribute.clone());
      }
      
      return(clone);
   }


   /**
    * Returns a string representation of this object.
    */
   public String toString()
   {
      StringBuilder text = new StringBuilder();
      
      String prepend = "";
      // Attributes are separated by single spaces with none leading or trailing, and an empty list
      // gives "".
      for (IXMLAttribute attribute : this.attributes)
      {
         text.append(prepend);
         text.append(attribute.toString());
         prepend = " ";
      }
      
      return(text.toString());
   }
}
