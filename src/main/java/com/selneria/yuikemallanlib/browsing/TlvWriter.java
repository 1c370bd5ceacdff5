/*
 * Writes big-endian integers, dates and tagged fields into its in-memory buffer. Every field is a
 * 4-byte id, a 4-byte payload length and then the payload. Each field method returns the number of
 * bytes the field takes and writes nothing when doWrite is false, so a message's computeSize can
 * size it before writing it.
 */
package com.selneria.yuikemallanlib.browsing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Like DataOutputStream, but stores the generated data in a buffer instead.
 */
public class TlvWriter extends ByteArrayOutputStream {

    /**
     * Most significant byte first, e.g. 258 writes the bytes 00 00 01 02.
     */
    public int writeInt(int value) throws IOException {
        write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
        return 4;
    }

    /**
     * Writes the high 32 bits, then the low 32 bits, keeping the big-endian order.
     */
    public int writeLong(long value) throws IOException {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
        return 8;
    }

    /**
     * A null date is written as 0.
     */
    public int writeDate(Date date) throws IOException {
        if (date == null) {
            writeLong(0);
        } else {
            writeLong(date.getTime());
        }
        return 8;
    }

    /**
     * The payload is a 4-byte byte count followed by the UTF-8 bytes, with null treated as empty.
     * The return value covers both parts, e.g. "abc" returns 7.
     */
    private int writeString(String value, boolean doWrite) throws IOException {
        byte[] buffer;
        if (value != null) {
            buffer = value.getBytes("UTF-8");
        } else {
            buffer = new byte[0];
        }
        if (doWrite) {
            writeInt(buffer.length);
            write(buffer);
        }
        return buffer.length + 4;
    }

    public int writeIntField(int fieldId, int fieldValue, boolean doWrite) throws IOException {
        if (doWrite) {
            writeInt(fieldId);
            writeInt(4);
            writeInt(fieldValue);
        }
        return 12;
    }

    public int writeBooleanField(int fieldId, boolean fieldValue, boolean doWrite) throws IOException {
        return writeIntField(fieldId, fieldValue ? 1 : 0, doWrite);
    }

    public int writeTextField(int fieldId, Utf8Text textValue, boolean doWrite) throws IOException {
        if (textValue == null) {
            return writeStringField(fieldId, "", doWrite);
        } else {
            return writeStringField(fieldId, textValue.getText(), doWrite);
        }
    }

    public int writeStringField(int fieldId, String fieldValue, boolean doWrite) throws IOException {
        // The string is sized first, without writing, because the header needs its length before
        // the payload goes out. That length includes the string's own 4-byte prefix, so "abc"
        // totals 8 + 7 = 15.
        int result = writeString(fieldValue, false);
        if (doWrite) {
            writeInt(fieldId);
            writeInt(result);
            writeString(fieldValue, true);
        }
        result += 8;
        return result;
    }

    public int writeDateField(int fieldId, Date fieldValue, boolean doWrite) throws IOException {
        if (doWrite) {
            writeInt(fieldId);
            writeInt(8);
            writeDate(fieldValue);
        }
        return 16;
    }

    public int writeMessageField(int fieldId, ProtoMessage fieldValue, boolean doWrite) throws IOException {
        // computeSize runs twice: first with doWrite false to get the length for the header, then
        // with true to write the body. A message with a cached size answers the first call from
        // its cache.
        int length = fieldValue.computeSize(this, false);
        if (doWrite) {
            writeInt(fieldId);
            writeInt(length);
            fieldValue.computeSize(this, true);
        }
        length += 8;
        return length;
    }

    /**
     * Each element becomes a separate field with the same id; a null or empty list writes nothing
     * and returns 0.
     */
    public int writeMessageList(int fieldId, List<? extends ProtoMessage> fieldValue, boolean doWrite) throws IOException {
        int length = 0;
        if (fieldValue != null) {
            Iterator<? extends ProtoMessage> iterator = fieldValue.iterator();
            while (iterator.hasNext()) {
                length += writeMessageField(fieldId, iterator.next(), doWrite);
            }
        }
        return length;
    }

}
