/*
 * Checks that CoordinateTransform subtracts the offset, multiplies by the source magnitudes and
 * divides by the target ones. When the axis counts differ, z is dropped or filled with zero.
 */
package com.telvinex.landxml.utils.coords;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CoordinateTransformTest {
    static final double EPS = 1e-9;

    @Test
    public void offsetIsRemovedThenUnitsScaled() {
        CoordinateTransform t = new CoordinateTransform(new CoordinateSpace(new double[] { 2, 2 }),
                new CoordinateSpace(2), new double[] { 100, 200 });
        // (103 - 100) * 2 = 6 and (201 - 200) * 2 = 2.
        assertArrayEquals(new double[] { 6, 2 }, t.transform(new double[] { 103, 201 }), EPS);
    }

    @Test
    public void threeDimensionsToTwoDropZ() {
        CoordinateTransform t = new CoordinateTransform(new CoordinateSpace(3), new CoordinateSpace(new double[] { 1, -1 }),
                new double[] { 1, 1, 1 });
        double[] out = new double[4];
        // Reads from index 1 and writes from index 2: (5 - 1) / 1 = 4 and (6 - 1) / -1 = -5, and z
        // is dropped.
        t.transform(new double[] { 0, 5, 6, 7 }, 1, out, 2);
        assertArrayEquals(new double[] { 0, 0, 4, -5 }, out, EPS);
    }

    @Test
    public void twoDimensionsToThreeTakeTheClamp() {
        CoordinateTransform t = new CoordinateTransform(new CoordinateSpace(2), new CoordinateSpace(new double[] { 0.5, 1, 1 }));
        // 3 / 0.5 = 6, and the missing z becomes 0.
        assertArrayEquals(new double[] { 6, 4, 0 }, t.transform(new double[] { 3, 4 }), EPS);
    }

    @Test(expected = IllegalArgumentException.class)
    public void offsetOfTheWrongDimensionIsRefused() {
        new CoordinateTransform(new CoordinateSpace(3), new CoordinateSpace(2), new double[] { 1, 2 });
    }
}
