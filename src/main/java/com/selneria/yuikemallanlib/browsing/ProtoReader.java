/*
 * Reads big-endian fixed-width integers, dates and length-prefixed UTF-8 text from a byte array.
 * The models' mergeFrom methods pull their fields through it in stream order.
 */
package com.selneria.yuikemallanlib.browsing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

public class ProtoReader extends java.io.ByteArrayInputStream {

	public ProtoReader(byte[] buffer) {
		super(buffer);
	}
	
	/**
	 * Big-endian: bytes 00 00 01 02 give 258. Masking with 0xff stops negative bytes from
	 * sign-extending.
	 */
	public int readInt() throws IOException {
		byte[] buffer = new byte[4];
		this.read(buffer);
		int b1 = (0x000000ff & buffer[0]) << 24;
		int b2 = (0x000000ff & buffer[1]) << 16;
		int b3 = (0x000000ff & buffer[2]) << 8;
		int b4 = (0x000000ff & buffer[3]) << 0;
		return b1 | b2 | b3 | b4;
	}
	
	public long readLong() throws IOException {
		byte[] buffer = new byte[8];
		this.read(buffer);
		long b1 = (0x00000000000000ffL & buffer[0]) << 56;
		long b2 = (0x00000000000000ffL & buffer[1]) << 48;
		long b3 = (0x00000000000000ffL & buffer[2]) << 40;
		long b4 = (0x00000000000000ffL & buffer[3]) << 32;
		long b5 = (0x00000000000000ffL & buffer[4]) << 24;
		long b6 = (0x00000000000000ffL & buffer[5]) << 16;
		long b7 = (0x00000000000000ffL & buffer[6]) << 8;
		long b8 = (0x00000000000000ffL & buffer[7]) << 0;
		return b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8;
	}
	
	/**
	 * The date is stored as milliseconds in an 8-byte big-endian long.
	 */
	public Date readDate() throws IOException {
		long ms = readLong();
		return new Date(ms);
	}
	
	public DateValue readDateValue() throws IOException {
		long ms = readLong();
		return new DateValue(ms);
	}
	
	/**
	 * A boolean takes a full 4-byte int, and any nonzero value is true.
	 */
	public boolean readBoolean() throws IOException {
		return readInt() != 0;
	}
	
	/**
	 * Reads a 4-byte length, then that many bytes decoded as UTF-8; a length of 0 gives an empty
	 * string.
	 */
	public String readString() throws IOException {
		int length = readInt();
		byte[] buffer = new byte[length];
		this.read(buffer);
		return new String(buffer, "UTF-8");
	}
	
	/**
	 * Same layout as readString, but decoding is left to Utf8Text.
	 */
	public Utf8Text readUtf8Text() throws IOException {
		int length = readInt();
		byte[] buffer = new byte[length];
		this.read(buffer);
		return new Utf8Text(buffer);
	}
	
	
}
