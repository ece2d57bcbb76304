/*
 * Wraps an in-memory ByteBuffer as a DataSource. The buffer's own position is the read cursor that
 * position(), read() and transferTo() move. map() instead slices a window out of the buffer and
 * then puts the cursor back where it was.
 */
package app.mp4;

import com.googlecode.mp4parser.util.CastUtils;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class ByteBufferDataSource implements DataSource {
    public ByteBuffer buffer;

    public ByteBufferDataSource(byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer);
    }

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public long position() throws IOException {
        return buffer.position();
    }

    @Override
    public void position(long offset) throws IOException {
        ((Buffer) this.buffer).position(CastUtils.l2i(offset));
    }

    @Override
    public ByteBuffer map(long offset, long length) throws IOException {
        // The cursor is saved so that slicing at offset leaves later reads unaffected. For
        // example, offset 8 and length 4 give a view of bytes 8 to 11 that shares content with the
        // buffer.
        int p = buffer.position();
        ((Buffer) buffer).position(CastUtils.l2i(offset));
        final ByteBuffer byteBuffer = this.buffer.slice();
        ((Buffer) byteBuffer).limit(CastUtils.l2i(length));
        ((Buffer) buffer).position(p);
        return byteBuffer;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int read(ByteBuffer byteBuffer) throws IOException {
        // End of data is signalled with -1 only when the caller has room; an empty target gets 0
        // instead.
        if (buffer.remaining() == 0 && byteBuffer.remaining() != 0) {
            return -1;
        }
        int copied = Math.min(byteBuffer.remaining(), buffer.remaining());
        // This branch copies straight from the backing array and then advances the cursor by hand,
        // because put(array, offset, length) leaves the source position untouched.
        if (byteBuffer.hasArray()) {
            byteBuffer.put(buffer.array(), buffer.position(), copied);
            ((Buffer) buffer).position(buffer.position() + copied);
        } else {
            byte[] buf = new byte[copied];
            this.buffer.get(buf);

            byteBuffer.put(buf);
        }
        return copied;
    }

    @Override
    public long size() throws IOException {
        // This reports the buffer's capacity, regardless of its position or limit.
        return buffer.capacity();
    }

    @Override
    public long transferTo(long offset, long length, WritableByteChannel target) throws IOException {
        ((Buffer) this.buffer).position(CastUtils.l2i(offset));
        // The cursor stays at offset afterwards; the slice covers length bytes from there, and the
        // result is the count the channel accepted.
        final ByteBuffer byteBuffer = this.buffer.slice();
        ((Buffer) byteBuffer).limit(CastUtils.l2i(length));
        return target.write(byteBuffer);
    }
}
