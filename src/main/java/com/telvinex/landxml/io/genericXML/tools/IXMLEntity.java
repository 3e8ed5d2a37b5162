package com.telvinex.landxml.io.genericXML.tools;

/**
 * Common base for elements and attributes. equals, compareTo and hashCode all key on
 * getQualifiedName(), so the uri never affects identity.
 */
public class IXMLEntity
{
   // the namespace of the entity.
   protected String uri = null;


   // the prefix of the entity.
   protected String prefix = null;


   // the name of the entity.
   protected String name = null;


   /**
    * Constructor.
    */
   protected IXMLEntity(String uri, String prefix, String name)
   {
      this.uri = uri;
      this.prefix = prefix;
      this.name = name;
   }


   /**
    * Returns the qualified name (prefix:) + name of the entity.
    */
   public String getQualifiedName()
   {
      // Prefix "x" with name "id" gives "x:id". With a null prefix, a null name is returned as
      // null.
      if (this.prefix != null)
      {
         return(this.prefix+":"+this.name);
      }
      else
      {
         return(this.name);
      }
   }


   /**
    * Returns the name of the entity.
    */
   public String getName()
   {
      return(this.name);
   }


   /**
    * Sets the name of the entity.
    */
   public void setName(String name)
   {
      this.name = name;
   }


   /**
    * Returns the prefix of the entity.
    */
   public String getPrefix()
   {
      return(this.prefix);
   }


   /**
    * Sets the prefix of the entity.
    */
   public void setPrefix(String prefix)
   {
      this.prefix = prefix;
   }


   /**
    * Returns the uri of the entity.
    */
   public String getUri()
   {
      return(this.uri);
   }


   /**
    * Sets the uri of the entity.
    */
   public void setUri(String uri)
   {
      this.uri = uri;
   }


   /**
    * Indicates whether some other object is "equal to" this Object. 
    */
   public boolean equals(Object test)
   {
      if (test instanceof IXMLEntity)
      {
         IXMLEntity other = (IXMLEntity)test;
         // Same prefix:name in different namespaces compares equal. A null prefix with a null name
         // throws NullPointerException here, in compareTo and in hashCode.
         return(this.getQualifiedName().equals(other.getQualifiedName()));
      }
      else
      {
         return(false);
      }
   }


   /**
    * Compares this object with the specified object for order. Returns a negative integer, zero, or a positive 
    * integer as this object is less than, equal to, or greater than the specified object.
    */
   public int compareTo(Object test)
   {
      if (test instanceof IXMLEntity)
      {
         IXMLEntity other = (IXMLEntity)test;
         // Anything that is not an IXMLEntity always sorts after this one.
         return(this.getQualifiedName().compareTo(other.getQualifiedName()));
      }
      else
      {
         return(-1);
      }
   }


   /**
    * Returns a hash code value for this object.
    */
   public int hashCode()
   {
      // Uses the same key as equals, so equal entities always share a hash code.
      return(this.getQualifiedName().hashCode());
   }


   /**
    * Returns a clone of this object.
    */
   public IXMLEntity clone()
   {
      return(new IXMLEntity(uri, prefix, name));
   }


   /**
    * Returns a string reperesentation of the object.
    */
   public String toString()
   {
      if (prefix != null)
      {
         return(prefix+":"+name);
      }
      else
      {
         return(name);
      }
   }
}
