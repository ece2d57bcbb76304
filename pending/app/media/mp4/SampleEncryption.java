/*
 * Models an MP4 sample encryption entry: an iv byte array plus an optional array of subsample
 * pairs, each pair holding a clear count and a protected count. createPair picks one of twelve
 * inner pair classes by value size, keeping clear in a byte, short or int field and protectedBytes
 * in a byte, short, int or long field. All twelve extend BasePair, which gives them shared
 * equality, hashing and text form. encodedLength sizes the entry from the iv length and the pair
 * count, and equals, hashCode and toString compare and print the iv bytes and the pairs element by
 * element.
 */
package app.media.mp4;

import codec.ByteCodec;

import java.util.Arrays;

public class SampleEncryption {
    /**
     * Starts as an empty array rather than null, so encodedLength can read its length before any
     * iv is assigned.
     */
    public byte[] iv = new byte[0];
    /**
     * Null means no pairs; encodedLength treats null and an empty array alike, but equals does
     * not, so an entry whose pairs is null differs from one whose pairs is an empty array.
     */
    public SubSamplePair[] pairs = null;

    /**
     * This variant keeps both counts in byte fields. It is a non-static inner class, so each
     * instance holds a reference to the SampleEncryption that created it, and it is normally built
     * through createPair.
     */
    public class ByteByteSubSamplePair extends BasePair {

        public byte clear;

        public byte protectedBytes;

        /**
         * The casts keep only the low bits, so the values must fit a byte; createPair routes here
         * only values up to 127.
         */
        public ByteByteSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (byte) clear;
            this.protectedBytes = (byte) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class ByteIntSubSamplePair extends BasePair {

        public byte clear;

        public int protectedBytes;

        public ByteIntSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (byte) clear;
            this.protectedBytes = (int) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    /**
     * Keeps protectedBytes at full long width; createPair picks this variant when clear is at most
     * 127 and protectedBytes exceeds Integer.MAX_VALUE.
     */
    public class ByteLongSubSamplePair extends BasePair {

        public byte clear;

        public long protectedBytes;

        public ByteLongSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (byte) clear;
            this.protectedBytes = protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    /**
     * createPair picks this variant when clear is at most 127 and protectedBytes is from 128 to
     * 32767.
     */
    public class ByteShortSubSamplePair extends BasePair {

        public byte clear;

        public short protectedBytes;

        public ByteShortSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (byte) clear;
            this.protectedBytes = (short) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    /**
     * createPair picks this variant when clear is above 32767 and protectedBytes is at most 127,
     * for example clear 40000 with protectedBytes 16.
     */
    public class IntByteSubSamplePair extends BasePair {

        public int clear;

        public byte protectedBytes;

        public IntByteSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = clear;
            this.protectedBytes = (byte) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class IntIntSubSamplePair extends BasePair {

        public int clear;

        public int protectedBytes;

        public IntIntSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = clear;
            this.protectedBytes = (int) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class IntLongSubSamplePair extends BasePair {

        public int clear;

        public long protectedBytes;

        public IntLongSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = clear;
            this.protectedBytes = protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class IntShortSubSamplePair extends BasePair {

        public int clear;

        public short protectedBytes;

        public IntShortSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = clear;
            this.protectedBytes = (short) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    /**
     * Read-only view of one pair that returns the counts widened to int and long whatever field
     * types the storing class uses, so callers need not know which variant createPair returned.
     */
    public interface SubSamplePair {
        long protectedBytes();

        int clear();
    }

    public class ShortByteSubSamplePair extends BasePair {

        public short clear;

        public byte protectedBytes;

        public ShortByteSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (short) clear;
            this.protectedBytes = (byte) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class ShortIntSubSamplePair extends BasePair {

        public short clear;

        public int protectedBytes;

        public ShortIntSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (short) clear;
            this.protectedBytes = (int) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class ShortLongSubSamplePair extends BasePair {

        public short clear;

        public long protectedBytes;

        public ShortLongSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (short) clear;
            this.protectedBytes = protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    public class ShortShortSubSamplePair extends BasePair {

        public short clear;

        public short protectedBytes;

        public ShortShortSubSamplePair(int clear, long protectedBytes) {
            super(null);
            this.clear = (short) clear;
            this.protectedBytes = (short) protectedBytes;
        }

        @Override
        public long protectedBytes() {
            return this.protectedBytes;
        }

        @Override
        public int clear() {
            return this.clear;
        }
    }

    // Picks the narrowest field types that can hold both values.
    public SubSamplePair createPair(int clear, long protectedBytes) {
        // Bounds are tested from narrowest to widest, so the first one that fits wins. Example:
        // createPair(100, 40000) passes clear <= 127, fails both 127 and 32767 for protectedBytes,
        // passes Integer.MAX_VALUE, and returns a ByteIntSubSamplePair.
        if (clear <= 127) {
            if (protectedBytes <= 127) {
                return new ByteByteSubSamplePair(clear, protectedBytes);
            }
            if (protectedBytes <= 32767) {
                return new ByteShortSubSamplePair(clear, protectedBytes);
            }
            if (protectedBytes <= Integer.MAX_VALUE) {
                return new ByteIntSubSamplePair(clear, protectedBytes);
            }
            // Reached only when protectedBytes is above Integer.MAX_VALUE, the one case that needs
            // a long field.
            return new ByteLongSubSamplePair(clear, protectedBytes);
        }
        if (clear <= 32767) {
            if (protectedBytes <= 127) {
                return new ShortByteSubSamplePair(clear, protectedBytes);
            }
            if (protectedBytes <= 32767) {
                return new ShortShortSubSamplePair(clear, protectedBytes);
            }
            if (protectedBytes <= Integer.MAX_VALUE) {
                return new ShortIntSubSamplePair(clear, protectedBytes);
            }
            return new ShortLongSubSamplePair(clear, protectedBytes);
        }
        // From here on clear is above 32767 and is kept in an int, which holds any int argument
        // unchanged.
        if (protectedBytes <= 127) {
            return new IntByteSubSamplePair(clear, protectedBytes);
        }
        if (protectedBytes <= 32767) {
            return new IntShortSubSamplePair(clear, protectedBytes);
        }
        if (protectedBytes <= Integer.MAX_VALUE) {
            return new IntIntSubSamplePair(clear, protectedBytes);
        }
        return new IntLongSubSamplePair(clear, protectedBytes);
    }

    /**
     * Base for every storage variant; it implements equality, hashing and toString only through
     * clear() and protectedBytes(), so the subclasses just store their fields.
     */
    public abstract class BasePair implements SubSamplePair {
        public BasePair() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires the same concrete class, so two pairs with equal counts but different
            // storage variants are unequal. createPair maps equal inputs to the same variant, so
            // pairs built through it compare by value.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SubSamplePair subSamplePair = (SubSamplePair) obj;
            if (clear() != subSamplePair.clear()) {
                return false;
            }
            return protectedBytes() == subSamplePair.protectedBytes();
        }

        public int hashCode() {
            long protectedCount = protectedBytes();
            // Folds the high and low halves of the long together and adds clear times 31; for
            // clear 2 and protectedBytes 5 this gives 62 + 5 = 67.
            return (clear() * 31) + (int) (protectedCount ^ (protectedCount >>> 32));
        }

        public String toString() {
            // Prints as P(clear|protected), for example P(2|5); SampleEncryption.toString embeds
            // these strings through Arrays.toString.
            return "P(" + clear() + "|" + protectedBytes() + ")";
        }

        /**
         * The argument is not read; every subclass passes null here, and the call ends in the
         * no-argument constructor.
         */
        public BasePair(BasePair other) {
            this();
        }
    }

    /**
     * Returns iv.length, plus 2 and 6 more per pair when pairs is non-empty. An 8-byte iv with 3
     * pairs gives 8 + 2 + 18 = 28; with pairs null or empty it gives just 8. The per-pair amount
     * is fixed and does not depend on which storage variant a pair uses.
     */
    public int encodedLength() {
        int length = this.iv.length;
        SubSamplePair[] subSamplePairs = this.pairs;
        if (subSamplePairs != null && subSamplePairs.length > 0) {
            return length + 2 + (subSamplePairs.length * 6);
        }
        return length;
    }

    /**
     * Compares iv contents first and then the pairs element by element, each element through
     * BasePair.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SampleEncryption sampleEncryption = (SampleEncryption) obj;
        if (!Arrays.equals(this.iv, sampleEncryption.iv)) {
            return false;
        }
        SubSamplePair[] subSamplePairs = this.pairs;
        SubSamplePair[] otherPairs = sampleEncryption.pairs;
        // Null pairs equal only null pairs; when this side is non-null, Arrays.equals returns
        // false for a null otherPairs.
        return subSamplePairs != null ? Arrays.equals(subSamplePairs, otherPairs) : otherPairs == null;
    }

    public int hashCode() {
        byte[] ivBytes = this.iv;
        // Multiplies the iv hash by 31 and adds the pairs hash, so entries that equals treats as
        // equal also get equal hashes.
        int hashCode = (ivBytes != null ? Arrays.hashCode(ivBytes) : 0) * 31;
        SubSamplePair[] subSamplePairs = this.pairs;
        return hashCode + (subSamplePairs != null ? Arrays.hashCode(subSamplePairs) : 0);
    }

    public String toString() {
        // Formats as Entry{iv=..., pairs=[...]}, with the iv rendered through ByteCodec.encode and
        // each pair in its P(clear|protected) form, or null when pairs is null.
        return "Entry{iv=" + ByteCodec.encode(this.iv) + ", pairs=" + Arrays.toString(this.pairs) + '}';
    }
}
