/*
 * Adds syntax-element writers on top of BitWriter: single flags, fixed-width fields, unsigned and
 * signed Exp-Golomb codes, and a trailing stop pattern. Each named writer calls
 * TraceLog.traceStart with its label plus a tab, writes its bits, then calls TraceLog.traceEnd
 * with the value as text.
 */
package zenvarix;

import java.io.IOException;
import java.io.OutputStream;

import trace.TraceLog;

public class LoggingBitWriter extends BitWriter {
    public LoggingBitWriter(OutputStream out) {
        super(out);
    }

    public void writeBoolean(boolean b, String comment) throws IOException {
        TraceLog.traceStart(comment + "\t");
        writeBit(b ? 1 : 0);
        TraceLog.traceEnd("" + b);
    }

    public void writeLongBits(long v, int numBits, String comment) throws IOException {
        TraceLog.traceStart(comment + "\t");
        for (int index = 0; index < numBits; index++) {
            int bit = (int) (v >> (numBits - index - 1)) & 0x01;
            writeBit(bit);
        }
        TraceLog.traceEnd("" + v);
    }

    // Maps positive values to odd and non-positive values to even codes before unsigned coding.
    public void writeSignedExpGolomb(int value, String comment) throws IOException {
        TraceLog.traceStart(comment + "\t");
        // For example, 3 maps to 1*6-1 = 5, -2 maps to (-1)*(-4)-0 = 4, and 0 maps to 0.
        writeExpGolomb((value < 0 ? -1 : 1) * (value << 1) - (value > 0 ? 1 : 0));
        TraceLog.traceEnd("" + value);
    }

    // Writes the prefix zeros, a one bit, then the offset of the value within its range.
    public void writeExpGolomb(int value) throws IOException {
        int bitLength = 0;
        int start = 0;
        // Each pass widens the range by 2^index, so start becomes 2^index - 1. For value 4 the
        // loop stops at index 2 (limit 7, start 3), and the code written is 00, 1, then 4-3 = 1 in
        // two bits: 00101. Prefix lengths 0 to 14 are searched, covering values 0 to 32766.
        for (int index = 0; index < 15; index++) {
            int limit = (1 << index) + start;
            if (value < limit) {
                bitLength = index;
                break;
            }
            start = limit;
        }
        writeBits(0, bitLength);
        writeBit(1);
        writeBits(value - start, bitLength);
    }

    public void notImplemented() {
        throw new IllegalStateException("todo");
    }

    /**
     * With three bits buffered, the stop bit makes four, alignToByte adds four zeros to fill the
     * byte, and flush emits it.
     */
    public void writeTrailingBits() throws IOException {
        writeBit(1);
        alignToByte();
        flush();
    }

    public void writeFixedBits(int value, int numBits) throws IOException {
        writeBits(value, numBits);
    }

    public void writeFixedBitsNamed(int value, int numBits, String comment) throws IOException {
        TraceLog.traceStart(comment + "\t");
        writeBits(value, numBits);
        TraceLog.traceEnd("" + value);
    }

    public void writeUnsignedExpGolomb(int b, String comment) throws IOException {
        TraceLog.traceStart(comment + "\t");
        writeExpGolomb(b);
        TraceLog.traceEnd("" + b);
    }
}
