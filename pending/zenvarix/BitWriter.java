/*
 * Writes a bit stream to an OutputStream, most significant bit first, buffering up to eight bits
 * in bits with bitIndex as the next free slot. A full buffer is emitted only when the next bit
 * arrives or when flush runs, so the last byte reaches the stream only through flush.
 */
package zenvarix;

import java.io.IOException;
import java.io.OutputStream;

import trace.TraceLog;

public class BitWriter {
    public final OutputStream out;
    public int[] bits = new int[8];
    public int bitIndex;

    public BitWriter(OutputStream out) {
        this.out = out;
    }

    public void flush() throws IOException {
        // Zero-pads the slots not yet written, so a partial byte is emitted with its low bits
        // cleared.
        for (int index = bitIndex; index < 8; index++) bits[index] = 0;
        bitIndex = 0;
        emitBuffer();
    }

    // Packs the eight buffered bits into one byte, first bit most significant.
    public final void emitBuffer() throws IOException {
        out.write(bits[0] << 7 | bits[1] << 6 | bits[2] << 5 | bits[3] << 4
                | bits[4] << 3 | bits[5] << 2 | bits[6] << 1 | bits[7] << 0);
    }

    public void writeBit(int b) throws IOException {
        TraceLog.checkBit(b);
        if (bitIndex == 8) {
            bitIndex = 0;
            emitBuffer();
        }
        bits[bitIndex++] = b;
    }

    public void writeBits(long v, int numBits) throws IOException {
        for (int index = 0; index < numBits; index++) {
            // Takes the low numBits bits of v from the top down. For v = 5 and numBits = 3 this
            // writes 1, 0, 1.
            int bit = (int) (v >> (numBits - index - 1)) & 0x01;
            writeBit(bit);
        }
    }

    /**
     * Bypasses the bit buffer, so any bits still buffered land in the stream after this byte.
     */
    public void writeRaw(int b) throws IOException {
        out.write(b);
    }

    public void alignToByte() throws IOException {
        writeBits(0, 8 - bitIndex);
    }
}
