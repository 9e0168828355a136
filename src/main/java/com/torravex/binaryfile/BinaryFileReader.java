/*
 * Base for readers that parse a header up front. open wraps the file stream, marks its position
 * and lets the subclass pick a parser. It then parses and keeps the header, which subclasses use
 * later to seek within the same stream.
 */
package com.torravex.binaryfile;

import com.torravex.binaryfile.model.BinaryHeader;
import com.torravex.io.MarkableFileInputStream;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class BinaryFileReader<T extends BinaryHeader> implements
		Closeable {
	protected MarkableFileInputStream stream;
	protected T header;
	protected BinaryParser parser;

	public final void open(FileInputStream stream) throws IOException {
		this.stream = new MarkableFileInputStream(stream);
		this.stream.mark(this.stream.available() + 1);
		this.stream.reset();

		// Must run before readHeader, which uses the parser this sets.
		prepareParser();

		readHeader();
	}

	public final T getHeader() {
		return header;
	}
	public abstract void prepareParser();

	@Override
	public void close() {
		if(this.stream != null){
			try {
				this.stream.close();
			} catch (IOException e) {
			}
		}
	}

	private void readHeader() throws IOException {
		this.header = (T) this.parser.parse(this.stream);

		if (this.header == null)
			throw new IOException("The header is null");
	}

}
