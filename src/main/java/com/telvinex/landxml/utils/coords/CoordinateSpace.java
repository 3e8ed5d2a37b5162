package com.telvinex.landxml.utils.coords;

/**
 * A class to represent abstract coordinate spaces.  A CoordinateSpace supports the directionality and 
 * spatial magnitudes of the unit X, Y and Z vectors X, Y, Z respectively.
 */
public class CoordinateSpace implements Cloneable
{
   /**
    * Defines a standard 2D CoordinateSpace where the X coordinate increases to the east
    * and the Y coordinate increases to the north.  This would be the coordinate space of
    * a standard plane.
    */
   public final static CoordinateSpace STANDARD_2D_SPACE = new CoordinateSpace(new boolean[2]);
   
   
   /**
    * Defines a standard 3D CoordinateSpace where the X coordinate increases to the east
    * and the Y coordinate increases to the north.  The Z coordinate is elevated upwards.  
    * This would be the coordinate space of a standard plane with a elevation.
    */
   public final static CoordinateSpace STANDARD_3D_SPACE = new CoordinateSpace(new boolean[3]);
   
   
   /**
    * Defines a standard Windows 2D CoordinateSpace where the X coordinate increases to the east
    * and the Y coordinate increases to the south (this is the coordinate space used on Windows 
    * window canvases).  This would be the coordinate space of standard windows plane.
    */
   public final static CoordinateSpace STANDARD_WINDOWS_SPACE = new CoordinateSpace(new boolean[] {false, true});
   
   
   // a 2D or 3D array that contains the directionality and magnitudes of the unit X, Y and Z vectors X, Y and Z
   protected double[] unitDirAndMags = null;
   

   /**
    * Constructs a CoordinateSpace with standard orientation of the required dimension (2d or 3d).
    */
   public CoordinateSpace(int dims) throws IllegalArgumentException
   {
      if (dims < 2 || dims > 3)
      {
         throw new IllegalArgumentException("invalid dimension specified ("+dims+"), must be 2 or 3");
      }
      
      // Each entry's sign is the axis direction (negative means reversed) and its absolute value
      // is the unit magnitude. The array length is the dimension.
      this.unitDirAndMags = new double[dims];
      
      for (int i=0; i<dims; i++)
      {
         this.unitDirAndMags[i] = 1.0;
      }
   }
   

   /**
    * Constructs a CoordinateSpace with unit magnitudes.  The reverseAxis array defines which axis are
    * reversed, and its length defines the dimension of the space (2D or 3D).
    */
   public CoordinateSpace(boolean [] reverseAxis) throws IllegalArgumentException
   {
      if (reverseAxis.length < 2 || reverseAxis.length > 3)
      {
         throw new IllegalArgumentException("invalid dimension specified ("+reverseAxis.length+"), must be 2 or 3");
      }
      
      this.unitDirAndMags = new double[reverseAxis.length];
      
      for (int i=0; i<reverseAxis.length; i++)
      {
         // true gives -1 (reversed) and false gives 1. All magnitudes are 1.
         this.unitDirAndMags[i] = reverseAxis[i]?-1:1;
      }
   }

   
   /**
    * Constructs a CoordinateSpace with the given unit direction and magnitude array (unitDM).  The length of
    * the array defines the dimension of the space (2D or 3D).
    */
   public CoordinateSpace(double[] unitDM) throws IllegalArgumentException
   {
      if (unitDM.length != 2 && unitDM.length != 3)
      {
         throw new IllegalArgumentException("invalid dimension specified ("+unitDM.length+"), must be 2 or 3");
      }
      
      // Stores the caller's array without copying it, so later writes to that array change this
      // space. Entry values are not checked.
      this.unitDirAndMags = unitDM;
   }

   
   /**
    * Returns the dimension of this coordinate space (2D or 3D).
    */
   public int dimension()
   {
      return(this.unitDirAndMags.length);
   }
   
  
   /**
    * Sets the directionality and magnitudes of the unit X, Y and Z vectors X, Y and Z respectively.
    */
   public void setUnitDirAndMags(double[] unitDM) throws IllegalArgumentException
   {
      if (unitDM.length != this.dimension())
      {
         throw new IllegalArgumentException("Coordinate Space Dimensions Do Not Match");
      }
      
      // The length check keeps the dimension fixed for the life of the object. The array is kept,
      // not copied.
      this.unitDirAndMags = unitDM;
   }
   
  
   /**
    * Gets the directionality and magnitudes of the unit X, Y and Z vectors X, Y and Z respectively.
    */
   public double[] getUnitDirAndMags()
   {
      // Returns the internal array, so writes through it change this space.
      return(this.unitDirAndMags);
   }
   
  
   /**
    * Sets the magnitudes of the unit X, Y and Z vectors X, Y and Z respectively.
    */
   public void setUnitMags(double[] mags)
   {
      if (mags.length != this.dimension())
      {
         throw new IllegalArgumentException("Coordinate Space Dimensions Do Not Match");
      }
            
      // The array is changed in place, so calling this on a shared instance such as
      // STANDARD_2D_SPACE changes it for every holder.
      for (int i=0; i<mags.length; i++)
      {
         // Keeps the current sign and takes the size from mags, ignoring the sign of mags: -1 with
         // 2.5 gives -2.5, and 1 with -3 gives 3. A current 0 falls to the else branch, so 0 with
         // 2 gives -2.
         if ((this.unitDirAndMags[i] < 0.0 && mags[i] < 0.0) ||
               (this.unitDirAndMags[i] > 0.0 && mags[i] > 0.0))
         {
            this.unitDirAndMags[i] = mags[i];
         }
         else
         {
            this.unitDirAndMags[i] = -mags[i];
         }
      }
   }
   
  
   /**
    * Gets the magnitudes of the unit X, Y and Z vectors X, Y and Z respectively.
    */
   public double[] getUnitMags()
   {
      double[] mags = new double[this.dimension()];
      
      for (int i=0; i<mags.length; i++)
      {
         // An entry of -2.5 gives magnitude 2.5.
         mags[i] = Math.abs(this.unitDirAndMags[i]);
      }
      
      return(mags);
   }
   
  
   /**
    * Sets the directionality of the unit X, Y and Z vectors X, Y and Z respectively.  The true entries of the 
    * array indicate that the corresponding axis should be reversed.
    */
   public void setUnitDirs(boolean[] reverseDirs)
   {
      if (reverseDirs.length != this.dimension())
      {
         throw new IllegalArgumentException("Coordinate Space Dimensions Do Not Match");
      }
            
      for (int i=0; i<reverseDirs.length; i++)
      {
         // Flips the sign only when the direction differs, leaving the magnitude unchanged. A 0
         // entry stays 0.
         if ((reverseDirs[i] && this.unitDirAndMags[i] > 0.0) ||
               (!reverseDirs[i] && this.unitDirAndMags[i] < 0.0))
         {
            this.unitDirAndMags[i] = -this.unitDirAndMags[i];
         }
      }
   }
   
  
   /**
    * Gets the directionality of the unit X, Y and Z vectors X, Y and Z respectively.  The true entries of the 
    * array indicate that the corresponding axis is reversed.
    */
   public boolean[] getUnitDirs()
   {
      boolean[] reversed = new boolean[this.dimension()];

      for (int i=0; i<reversed.length; i++)
      {
         // Zero counts as forward.
         if (this.unitDirAndMags[i] < 0.0)
         {
            reversed[i] = true;
         }
         else
         {
            reversed[i] = false;
         }
      }
      
      return(reversed);
   }
   
  
   /**
    * Creates a copy of this object.
    */
   public CoordinateSpace clone()
   {
      // The array is copied so the clone and this space can change independently.
      double[] unitDM = new double[this.unitDirAndMags.length];
      System.arraycopy(this.unitDirAndMags,0,unitDM,0,this.unitDirAndMags.length);
      return(new CoordinateSpace(unitDM));
   }
   
  
   /**
    * Indicates whether some other object is "equal to" this Object. 
    */
   public boolean equals(Object test)
   {
      if (test instanceof CoordinateSpace)
      {
         CoordinateSpace other = (CoordinateSpace)test;
         
         if (this.unitDirAndMags.length != other.unitDirAndMags.length)
         {
            return(false);
         }
         
         for (int i=0; i<this.unitDirAndMags.length; i++)
         {
            // Uses an absolute tolerance of 0.001 per entry. The sign is compared too, so 1.0 and
            // -1.0 differ.
            if (Math.abs(this.unitDirAndMags[i]-other.unitDirAndMags[i]) > 0.001)
            {
               return(false);
            }
         }
         return(true);
      }
      else
      {
         return(false);
      }
   }
  
}
