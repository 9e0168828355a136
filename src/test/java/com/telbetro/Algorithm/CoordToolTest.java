/*
 * Checks decimal-to-DMS conversion: 30.5125° has 0.5125 × 60 = 30.75 minutes, so 30 minutes and
 * 0.75 × 60 = 45 seconds. Negative input negates all three parts.
 */
package com.telbetro.Algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordToolTest {
    @Test
    public void degreesMinutesSecondsRoundTrip() {
        double[] dms = CoordTool.convertDegrees(30.5125);
        assertArrayEquals(new double[]{30, 30, 45}, dms, 1e-6);
        assertEquals(30.5125, CoordTool.convertDigital(dms[0], dms[1], dms[2]), 1e-9);
        assertArrayEquals(new double[]{-30, -30, -45}, CoordTool.convertDegrees(-30.5125), 1e-6);
    }
}
