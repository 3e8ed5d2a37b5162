/*
 * Checks CoordSpaceConversion between a base space and a custom space whose unit magnitudes scale
 * each axis, where a negative magnitude also reverses the axis. Converting into the custom space
 * divides by the magnitude and converting back multiplies by it, while distance conversions drop
 * the sign.
 */
package com.telvinex.landxml.utils.coords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordSpaceConversionTest {
    static final double EPS = 1e-9;

    /**
     * JUnit builds a fresh instance for each test, so the change that linkedAndCopiedConversions
     * makes to this conversion's custom space stays within that test.
     */
    CoordSpaceConversion conversion = new CoordSpaceConversion(new CoordinateSpace(2), new CoordinateSpace(new double[] { 2, -0.5 }));

    @Test
    public void convertsBothWays() {
        double[] custom = conversion.convertToCustom(new double[] { 3, 4 }, 0, new double[2], 0);
        // 3 / 2 = 1.5 and 4 / -0.5 = -8.
        assertArrayEquals(new double[] { 1.5, -8 }, custom, EPS);
        assertArrayEquals(new double[] { 3, 4 }, conversion.convertToBase(custom, 0, new double[2], 0), EPS);
    }

    @Test
    public void distancesHaveNoSign() {
        assertEquals(2, conversion.convertToCustomXDist(4), EPS);
        assertEquals(8, conversion.convertToCustomYDist(4), EPS);
        // Both spaces have two axes, so a z distance converts to 0.
        assertEquals(0, conversion.convertToCustomZDist(4), EPS);
        assertEquals(8, conversion.convertToBaseXDist(4), EPS);
        assertEquals(2, conversion.convertToBaseYDist(4), EPS);
    }

    @Test
    public void clampFillsTheGainedAxis() {
        CoordSpaceConversion toThree = new CoordSpaceConversion(2, new CoordinateSpace(new double[] { 1, 1, 4 }));
        toThree.setClamp(7);
        // The clamp fills the axis the base space lacks and is stored as given: 7 is not divided
        // by the magnitude 4. Going back, the z of 9 is dropped.
        assertArrayEquals(new double[] { 3, 4, 7 }, toThree.convertToCustom(new double[] { 3, 4 }, 0, new double[3], 0), EPS);
        assertArrayEquals(new double[] { 3, 4 }, toThree.convertToBase(new double[] { 3, 4, 9 }, 0, new double[2], 0), EPS);
    }

    @Test
    public void linkedAndCopiedConversions() {
        CoordinateSpace other = new CoordinateSpace(new double[] { 4, 4 });
        // From the custom space's directions with unit magnitudes: x forward, y reversed.
        assertArrayEquals(new double[] { 0.5, -1 },
                conversion.linkToCustom(other).convertToCustom(new double[] { 2, 4 }, 0, new double[2], 0), EPS);
        assertArrayEquals(new double[] { 0.5, 1 },
                conversion.linkToBase(other).convertToCustom(new double[] { 2, 4 }, 0, new double[2], 0), EPS);

        CoordSpaceConversion copy = conversion.copyConversion();
        conversion.getCustom().setUnitMags(new double[] { 1, 1 });
        conversion.setCustom(conversion.getCustom());
        assertArrayEquals(new double[] { 1.5, -8 }, copy.convertToCustom(new double[] { 3, 4 }, 0, new double[2], 0), EPS);
    }
}
