/*
 * Declares the public class ShapeEditer, which has no members or behavior.
 */
package com.telbetro.Map;

public class ShapeEditer {}
