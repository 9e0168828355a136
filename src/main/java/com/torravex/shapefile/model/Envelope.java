/*
 * Four public coordinate bounds that callers read and assign directly, without checks.
 */
package com.torravex.shapefile.model;

/**
 * Minimum bounding rectangle; all four values stay 0 for an empty geometry.
 */
public class Envelope {
    public double minX;
    public double maxX;
    public double minY;
    public double maxY;
}
