/*
 * Base for boxes that carry a one-byte version and 24-bit flags ahead of their child boxes.
 * parse() reads those four bytes from the data source before the Box parser sees the rest.
 * getHeader() writes them back after the size and type fields. The version and flags fields are
 * therefore the state shared by reading and writing.
 */
package app.mp4;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.FullBox;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.logging.Logger;

public abstract class FullContainerBox extends Box implements FullBox {
    public static Logger logger = Logger.getLogger(FullContainerBox.class.getName());
    /**
     * Filled by parseVersionAndFlags from the first content byte; flags come from the next three
     * bytes.
     */
    public int version;
    public int flags;


    public FullContainerBox(String type){
        super(type);
    }

    @Override
    public ByteBuffer getHeader() {
        ByteBuffer byteBuffer;
        // The 12-byte header is used only when largeBox is false and the size fits in 32 bits. Anything
        // larger switches to the 20-byte form.
        if (!largeBox && getSize() < (1L << 32)) {
            // 32-bit size, then the 4-byte type, then version and flags
            byte[] header = new byte[12];
            // The type occupies bytes 4 to 7. The wrapped buffer starts at position 0, so
            // writeUInt32 then fills bytes 0 to 3 with the size.
            header[4] = type.getBytes()[0];
            header[5] = type.getBytes()[1];
            header[6] = type.getBytes()[2];
            header[7] = type.getBytes()[3];
            byteBuffer = ByteBuffer.wrap(header);
            IsoTypeWriter.writeUInt32(byteBuffer, getSize());
            ((Buffer) byteBuffer).position(8);
            writeVersionAndFlags(byteBuffer);
        } else {
            // size field 1 marks a 64-bit size following the type
            byte[] header = new byte[20];
            header[3] = 1;
            header[4] = type.getBytes()[0];
            header[5] = type.getBytes()[1];
            header[6] = type.getBytes()[2];
            header[7] = type.getBytes()[3];
            byteBuffer = ByteBuffer.wrap(header);
            ((Buffer) byteBuffer).position(8);
            // The 64-bit size occupies bytes 8 to 15, and version and flags take bytes 16 to 19.
            IsoTypeWriter.writeUInt64(byteBuffer, getSize());
            writeVersionAndFlags(byteBuffer);
        }
        ((Buffer) byteBuffer).rewind();
        // The buffer was rewound to position 0, so callers receive the whole header from its first
        // byte.
        return byteBuffer;
    }

    /**
     * Consumes one byte for version and three for flags, and returns 4, the number of bytes read,
     * so callers can deduct it from the content size.
     */
    public final long parseVersionAndFlags(ByteBuffer content) {
        version = IsoTypeReader.readUInt8(content);
        flags = IsoTypeReader.readUInt24(content);
        return 4;
    }

    public final void writeVersionAndFlags(ByteBuffer bb) {
        IsoTypeWriter.writeUInt8(bb, version);
        IsoTypeWriter.writeUInt24(bb, flags);
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public <T extends Box> List<T> getBoxes(Class<T> type) {
        // Delegates to the two-argument form with false.
        return getBoxes(type, false);
    }

    @Override
    public void getBox(final WritableByteChannel writableByteChannel) throws IOException {
        super.getBox(writableByteChannel);
    }

    @Override
    public void parse(DataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) throws IOException {
        // The four version and flags bytes are taken before super.parse, so the parent parser only
        // sees what follows them.
        ByteBuffer versionAndFlags = ByteBuffer.allocate(4);
        dataSource.read(versionAndFlags);
        // The rewind is required because read() left the position after the four bytes just
        // filled.
        parseVersionAndFlags((ByteBuffer) ((Buffer) versionAndFlags).rewind());
        super.parse(dataSource, header, contentSize, boxParser);
    }


    @Override
    public String toString() {
        // Prints only the simple class name and a fixed suffix; child boxes are not listed.
        return new StringBuilder(getClass().getSimpleName()).append("[childBoxes]").toString();
    }
}
