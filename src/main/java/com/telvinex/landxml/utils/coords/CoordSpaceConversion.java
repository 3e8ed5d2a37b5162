package com.telvinex.landxml.utils.coords;

/**
 * A class used to transform a point in one coordinate space into another coordinate space.
 */
public class CoordSpaceConversion
{
   // base coordinate space
   protected CoordinateSpace base = null;

   
   // custom coordinate space
   protected CoordinateSpace custom = null;
   
   
   // array that defines conversion to custom space
   protected double[] toCustom = null;
   
   
   // array that defines conversion to base space
   protected double[] toBase = null;
   
   
   /**
    * Constructor.
    */
   public CoordSpaceConversion(CoordinateSpace base, CoordinateSpace custom) throws IllegalArgumentException
   {
      // CoordinateSpace constructors throw IllegalArgumentException unless the dimension is 2 or
      // 3.
      this.base = base;
      this.custom = custom;
      
      // setup the conversions
      this.setupConversions();
   }
   
   
   /**
    * Constructor.
    */
   public CoordSpaceConversion(boolean [] reverseAxis, CoordinateSpace custom) throws IllegalArgumentException
   {
      this.base = new CoordinateSpace(reverseAxis);
      this.custom = custom;
      
      // setup the conversions
      this.setupConversions();
   }

   
   /**
    * Constructor.
    */
   public CoordSpaceConversion(int dims, CoordinateSpace custom) throws IllegalArgumentException
   {
      this.base = new CoordinateSpace(dims);
      this.custom = custom;
      
      // setup the conversions
      this.setupConversions();
   }

   
   /**
    * Sets up the clamp value.  This value is used when converting from a 2D space to a 3D space, or from a
    * 3D space to a 2D space.  This will not work properly when converting to a custom space of a different
    * dimension and the clamp value is not set manually with this function.
    */
   public void setClamp(double clamp)
   {
      // The clamp belongs to the direction that gains a z axis. With equal dimensions nothing is
      // written.
      if (this.base.dimension() > this.custom.dimension())
      {
         this.toBase[this.toBase.length-1] = clamp;
      }
      else if (this.custom.dimension() > this.base.dimension())
      {
         this.toCustom[this.toCustom.length-1] = clamp;
      }
   }
   
   
   /**
    * Resets the custom coordinate space.
    */
   public void setCustom(CoordinateSpace customSpace)
   {
      // Both arrays depend on both spaces, so they must be rebuilt whenever either space is
      // replaced.
      this.custom = customSpace;
      
      this.setupConversions();
   }
   
   
   /**
    * Gets the custom coordinate space.
    */
   public CoordinateSpace getCustom()
   {
      return(this.custom);
   }

   
   /**
    * Resets the dimensionality and orientation of the base coordinate space.
    */
   public void resetBase(boolean [] reverseAxis) throws IllegalArgumentException
   {
      this.base = new CoordinateSpace(reverseAxis);
      
      this.setupConversions();
   }
   
   
   /**
    * Resets the dimensionality of the base coordinate space.  The new coordinate space will have no 
    * reversed axis.
    */
   public void resetBase(int dims) throws IllegalArgumentException
   {
      // setup a base with all forward axis
      this.base = new CoordinateSpace(dims);
      
      this.setupConversions();
   }
   

   /**
    * Returns the base coordinate space.
    */
   public CoordinateSpace getBase()
   {
      return(this.base);
   }
   
   
   /**
    * Takes a coordinate in the base coordinate space and converts it to a coordinate in the custom 
    * coordinate space.  Returns the customCoord argument filled with the transformed coordinate.  The length of
    * customCoord should be equal to or greater than the dimensionality of the custom coordinate space.
    */
   public double[] convertToCustom(double[] baseCoord, int srcOffset, double[] customCoord, int dstOffset)
   {
      // x and y are always written. z is written only for a 3D target: it is converted from a 3D
      // source or set to the clamp for a 2D source. A 3D to 2D conversion drops z.
      this.calcX(this.toCustom, baseCoord, srcOffset, customCoord, dstOffset);
      this.calcY(this.toCustom, baseCoord, srcOffset, customCoord, dstOffset);
      
      if (this.custom.dimension() == 3)
      {
         if (this.base.dimension() == 3)
         {
            this.calcZ(this.toCustom, baseCoord, srcOffset, customCoord, dstOffset);
         }
         else
         {
            this.clampZ(this.toCustom, customCoord, dstOffset);
         }
      }
      
      return(customCoord);
   }
   
   
   /**
    * Takes a coordinate in the custom coordinate space and converts it to a coordinate in the base coordinate
    * space.  Returns the baseCoord argument filled with the transformed coordinate.  The length of baseCoord
    * should be equal to or greater than the dimensionality of the base coordinate space.
    */
   public double[] convertToBase(double[] customCoord, int srcOffset, double[] baseCoord, int dstOffset)
   {
      this.calcX(this.toBase, customCoord, srcOffset, baseCoord, dstOffset);
      this.calcY(this.toBase, customCoord, srcOffset, baseCoord, dstOffset);
      
      if (this.base.dimension() == 3)
      {
         if (this.custom.dimension() == 3)
         {
            this.calcZ(this.toBase, customCoord, srcOffset, baseCoord, dstOffset);
         }
         else
         {
            this.clampZ(this.toBase, baseCoord, dstOffset);
         }
      }
      
      return(baseCoord);
   }
   
   
   /**
    * Converts the horizontal distance in the base coordinate system to the horizontal distance
    * in the custom coordinate system.
    */
   public double convertToCustomXDist(double xdist)
   {
      // A distance has no sign, so a reversed axis does not flip it. With toCustom[0] = -0.5 and
      // xdist 4 the result is 2.
      return(Math.abs(this.toCustom[0] * xdist));
   }
   
   
   /**
    * Converts the vertical distance in the base coordinate system to the vertical distance
    * in the custom coordinate system.
    */
   public double convertToCustomYDist(double ydist)
   {
      return(Math.abs(this.toCustom[2] * ydist));
   }
   
   
   /**
    * Converts the elevated distance in the base coordinate system to the elevated distance
    * in the custom coordinate system.
    */
   public double convertToCustomZDist(double zdist)
   {
      // A 2D target has no z axis, so every z distance maps to 0.
      if (this.custom.dimension() == 3)
      {
         return(Math.abs(this.toCustom[4] * zdist));
      }
      else
      {
         return(0.0);
      }
   }
   
   
   /**
    * Converts the horizontal distance in the custom coordinate system to the horizontal distance
    * the base coordinate system.
    */
   public double convertToBaseXDist(double xdist)
   {
      return(Math.abs(this.toBase[0] * xdist));
   }
   
   
   /**
    * Converts the vertical distance in the custom coordinate system to the vertical distance
    * the base coordinate system.
    */
   public double convertToBaseYDist(double ydist)
   {
      return(Math.abs(this.toBase[2] * ydist));
   }
   
   
   /**
    * Converts the elevated distance in the custom coordinate system to the elevated distance
    * the base coordinate system.
    */
   public double convertToBaseZDist(double zdist)
   {
      if (this.base.dimension() == 3)
      {
         return(Math.abs(this.toBase[4] * zdist));
      }
      else
      {
         return(0.0);
      }
   }
   
   
   /**
    * Chains a created CoordinateSpace to the custom coordinate space.  The returned object will be able to 
    * convert from the custom coordinate space to the created coordinate space.
    */
   public CoordSpaceConversion linkToCustom(CoordinateSpace coordSpace)
   {
      CoordSpaceConversion conversion = new CoordSpaceConversion();
      
      // create the base coordinate space, which will be the current coordinate space.  
      // NOTE: Only the axis directions are kept; the unit magnitudes are reset.
      conversion.base = new CoordinateSpace(this.custom.getUnitDirs());
      
      // set the custom coordinate space.
      conversion.custom = coordSpace;
      
      // setup the default conversion
      conversion.setupConversions();
      
      // return the new conversion
      return(conversion);
   }
   
   
   /**
    * Chains a created CoordinateSpace to the base coordinate system.  The returned object will be able to 
    * convert from the base coordinate system to the provided coordinateSpace.
    */
   public CoordSpaceConversion linkToBase(CoordinateSpace coordSpace)
   {
      CoordSpaceConversion conversion = new CoordSpaceConversion();
      
      // copy the base coordinate space
      conversion.base = this.base.clone();
      
      // set the custom coordinate space
      conversion.custom = coordSpace;
      
      // setup the default conversion
      conversion.setupConversions();
      
      // return the new conversion
      return(conversion);
   }
   
   
   /**
    * Copies the current conversion for use with another coordinate space.  The returned object will be able to 
    * convert from the base coordinate system to the custom system and vice versa.
    */
   public CoordSpaceConversion copyConversion()
   {
      // Both spaces are cloned, so later setUnitMags or setUnitDirs calls on this object's spaces
      // do not reach the copy.
      CoordSpaceConversion conversion = new CoordSpaceConversion();
      
      // copy the base coordinate space
      conversion.base = this.base.clone();
      
      // set the custom coordinate space
      conversion.custom = this.custom.clone();
      
      // setup the default conversion
      conversion.setupConversions();
      
      // return the new conversion
      return(conversion);
   }
   
   
   /**
    * Protected constructor.
    */
   protected CoordSpaceConversion()
   {
   }
   
   
   /**
    * Sets up the conversion and inverse conversion arrays from the two spaces.
    */
   protected void setupConversions()
   {
      this.toCustom = this.buildConversion(this.base, this.custom);
      this.toBase = this.buildConversion(this.custom, this.base);
   }
   
   
   /**
    * Builds a [scaleX, offsetX, scaleY, offsetY, scaleZ, offsetZ] array from src to dst.  Each scale is the 
    * src unit entry over the dst one, and the offsets are 0.  A 2D dst gets 4 entries, a 3D dst 6 from a 3D 
    * src and 5 from a 2D src, where the fifth is the clamp.
    */
   private double[] buildConversion(CoordinateSpace src, CoordinateSpace dst)
   {
      double[] conversion = new double[(dst.dimension() == 2) ? 4 : ((src.dimension() == 3) ? 6 : 5)];
      
      for (int i=0; i<Math.min(src.dimension(), dst.dimension()); i++)
      {
         conversion[2*i] = src.unitDirAndMags[i] / dst.unitDirAndMags[i];
      }
      
      return(conversion);
   }
   
   
   /**
    * Calculates the x value of a coord transformation.
    */
   protected void calcX(double[] conversion, double[] src,int srcOffset, double[] dst, int dstOffset)
   {
      // Arrays are laid out as [scaleX, offsetX, scaleY, offsetY, scaleZ, offsetZ]. x sits at the
      // offset, y at +1 and z at +2, which lets coordinates be packed in one array. With {2, 10,
      // ...} and x = 3, the result is 2*3+10 = 16.
      dst[dstOffset] = conversion[0] * src[srcOffset] + conversion[1];
   }

   
   /**
    * Calculates the y value of a coord transformation.
    */
   protected void calcY(double[] conversion, double[] src,int srcOffset, double[] dst, int dstOffset)
   {
      dst[dstOffset+1] = conversion[2] * src[srcOffset+1] + conversion[3];
   }

   
   /**
    * Calculates the z value of a coord transformation.
    */
   protected void calcZ(double[] conversion, double[] src,int srcOffset, double[] dst, int dstOffset)
   {
      dst[dstOffset+2] = conversion[4] * src[srcOffset+2] + conversion[5];
   }

   
   /**
    * Clamps the z value of the transformation.
    */
   protected void clampZ(double[] conversion, double[] dst, int dstOffset)
   {
      // Writes conversion[4] as a fixed z and ignores any source value.
      dst[dstOffset+2] = conversion[4];
   }
}
