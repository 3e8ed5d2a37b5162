/*
 * Maps 2D or 3D coordinates from one CoordinateSpace into another. Each axis first has an offset
 * subtracted, given in input coordinates, and is then multiplied by the ratio of the two spaces'
 * signed unit entries. The constructors fill a flat matrix whose layout depends on the input and
 * output dimensions, and both transform methods read it by index, so setupConversions and the
 * transform methods must change together.
 */
package com.telvinex.landxml.utils.coords;

import java.util.Arrays;

public class CoordinateTransform implements Cloneable
{
   protected int inputDim = 0;
   
   protected int outputDim = 0;
   
   /**
    * Scales come first, then offsets: 2D input gives [sx, sy, ox, oy], 3D to 2D gives [sx, sy, ox,
    * oy, oz], and 3D to 3D gives [sx, sy, sz, ox, oy, oz].
    */
   protected double[] matrix = null;
   
   /**
    * Written as z when a 2D input goes to a 3D output; it is 0.0 by default.
    */
   protected double clamp = 0.0;
   
   /**
    * Used by clone, which sets every field itself.
    */
   private CoordinateTransform()
   {
      
   }
   
   public CoordinateTransform(CoordinateSpace input, CoordinateSpace output)
   {  
      // A zero offset with one entry per input axis, matching what the other constructor requires.
      double [] temp = new double[input.dimension()];
      Arrays.fill(temp, 0.0);
      setupConversions(input, output, temp);
   }

   public CoordinateTransform(CoordinateSpace input, CoordinateSpace output, double[] offset)throws IllegalArgumentException
   {
      // Only the input dimension is checked, so a 3D input needs three offsets even when the
      // output is 2D.
      if(input.dimension() != offset.length)
      {
         throw new IllegalArgumentException("The input CoordinateSpace dimension does not match the offset dimension");
      }
      
      setupConversions(input, output, offset);
   }
   
   protected void setupConversions(CoordinateSpace input, CoordinateSpace output, double[] offset)
   {
      inputDim = input.dimension();
      outputDim = output.dimension();
      // A 2D input stores no z scale even for 3D output, since that z comes from clamp.
      if(inputDim == 2)
      {
         matrix = new double[4];
         matrix[0] = input.unitDirAndMags[0] / output.unitDirAndMags[0];
         matrix[1] = input.unitDirAndMags[1] / output.unitDirAndMags[1];
         matrix[2] = offset[0];
         matrix[3] = offset[1];
      }
      else
      {
         if(outputDim == 2)
         {
            matrix = new double[5];
            matrix[0] = input.unitDirAndMags[0] / output.unitDirAndMags[0];
            matrix[1] = input.unitDirAndMags[1] / output.unitDirAndMags[1];
            matrix[2] = offset[0];
            matrix[3] = offset[1];
            matrix[4] = offset[2];
         }
         else
         {
            matrix = new double[6];
            matrix[0] = input.unitDirAndMags[0] / output.unitDirAndMags[0];
            matrix[1] = input.unitDirAndMags[1] / output.unitDirAndMags[1];
            matrix[2] = input.unitDirAndMags[2] / output.unitDirAndMags[2];
            matrix[3] = offset[0];
            matrix[4] = offset[1];
            matrix[5] = offset[2];
         }
      }
   }

   public double[] transform(double[] inputCoord)throws IllegalArgumentException
   {
      if(inputDim != inputCoord.length)
      {
         throw new IllegalArgumentException("The input coordinate dimension does not match the input dimension of the transformation");
      }
      
      // A new array is returned on each call; the input length must equal inputDim exactly.
      double []  outputCoord = new double[outputDim];
      
      if(inputDim == 2)
      {         
         // With input units [1, 1], output units [1, -1] and offset [10, 20], the point (15, 25)
         // becomes (5, -5).
         outputCoord[0] = (inputCoord[0] - matrix[2]) * matrix[0];
         outputCoord[1] = (inputCoord[1] - matrix[3]) * matrix[1];
         if(outputDim == 3)
         {
            outputCoord[2] = clamp;
         }
      }
      else
      {
         if(outputDim == 2)
         {
            outputCoord[0] = (inputCoord[0] - matrix[2]) * matrix[0];
            outputCoord[1] = (inputCoord[1] - matrix[3]) * matrix[1];
         }
         else
         {
            // Offsets start at index 3 here because three scales come first.
            outputCoord[0] = (inputCoord[0] - matrix[3]) * matrix[0];
            outputCoord[1] = (inputCoord[1] - matrix[4]) * matrix[1];
            outputCoord[2] = (inputCoord[2] - matrix[5]) * matrix[2];
         }
      }
      
      return outputCoord;
   }
   
   public void transform(double []inputCoord, int src, double []outputCoord, int dest)throws IllegalArgumentException
   {
      // Only the remaining length is checked, so trailing entries beyond inputDim or outputDim are
      // allowed.
      if(inputCoord.length - src < inputDim)
      {
         throw new IllegalArgumentException("The input coordinate dimension does not match the input dimension of the transformation");
      }
      
      if(outputCoord.length - dest < outputDim)
      {
         throw new IllegalArgumentException("The output coordinate dimension does not match the output dimension of the transformation");
      }
      
      if(inputDim == 2)
      {         
         outputCoord[dest] = (inputCoord[src] - matrix[2]) * matrix[0];
         outputCoord[dest+1] = (inputCoord[src+1] - matrix[3]) * matrix[1];
         if(outputDim == 3)
         {
            outputCoord[dest+2] = clamp;
         }
      }
      else
      {
         if(outputDim == 2)
         {
            outputCoord[dest] = (inputCoord[src] - matrix[2]) * matrix[0];
            outputCoord[dest+1] = (inputCoord[src+1] - matrix[3]) * matrix[1];
         }
         else
         {
            outputCoord[dest] = (inputCoord[src] - matrix[3]) * matrix[0];
            outputCoord[dest+1] = (inputCoord[src+1] - matrix[4]) * matrix[1];
            outputCoord[dest+2] = (inputCoord[src+2] - matrix[5]) * matrix[2];
         }
      }
   }
   
   /**
    * The absolute value drops axis reversal so a distance keeps its sign: matrix[0] = -2 gives
    * scaleX(3) = 6.
    */
   public double scaleX(double inputX)
   {
      return Math.abs(matrix[0]) * inputX;
   }
   
   public double scaleY(double inputY)
   {
      return Math.abs(matrix[1]) * inputY;
   }
 
   public double scaleZ(double inputZ)
   {
      // Only the 3D-to-3D layout holds a z scale at index 2; in the others that slot is an offset.
      if(inputDim != 3 || outputDim != 3)
      {
         return inputZ;
      }
      
      return Math.abs(matrix[2]) * inputZ;
   }
   
   public double[] getMatrix()
   {
      // A copy is returned so callers cannot alter the transform.
      double[]copy = new double[matrix.length];
      System.arraycopy(matrix, 0, copy, 0, matrix.length);
      return copy;
   }
   
   /**
    * Returns a clone of this object.
    */
   public CoordinateTransform clone()
   {
      CoordinateTransform clone = new CoordinateTransform();

      clone.inputDim = inputDim;
      clone.outputDim = outputDim;
      clone.clamp = clamp;
      
      // The matrix is copied so the clone and the original never share it.
      clone.matrix = new double[matrix.length];
      System.arraycopy(matrix, 0, clone.matrix, 0, matrix.length);

      return(clone);
   }

}
