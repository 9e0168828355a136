/*
 * Contract for turning an input stream into a parsed header object.
 */
package com.torravex.binaryfile;

import com.torravex.binaryfile.model.BinaryHeader;

import java.io.IOException;
import java.io.InputStream;

public abstract interface BinaryParser<T extends BinaryHeader> {
	public T parse(InputStream paramInputStream) throws IOException;
}
