/*
 * Declares no constants or members; the class body is empty.
 */
package com.torravex.kml;

public final class KMLConstants {
}
