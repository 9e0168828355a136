/*
 * Empty type that every parsed file header extends.
 */
package com.torravex.binaryfile.model;

public class BinaryHeader
{
}
