/*
 * Converts decimal degrees to degree, minute and second parts and back.
 */
package com.telbetro.Algorithm;

public class CoordTool {
    public static double[] convertDegrees(double digital) {
        int degree = (int) digital;
        // Casting truncates toward zero, so 30.5 gives 30, 30, 0 and -30.5 gives -30, -30, 0.
        double minus = (digital - degree) * 60;
        int minute = (int) minus;
        double second = (minus - minute) * 60;
        return new double[]{degree, minute, second};
    }

    public static double convertDigital(double degree, double minus, double second) {
        return degree + minus / 60 + second / 3600;
    }
}
