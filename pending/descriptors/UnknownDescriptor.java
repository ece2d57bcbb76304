/*
 * Holds a descriptor's body as an unparsed byte view and reports it together with its tag and
 * size.
 */
package descriptors;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class UnknownDescriptor extends BaseDescriptor {
    public static Logger logger = Logger.getLogger(UnknownDescriptor.class.getName());
    public ByteBuffer data;

    @Override
    public void read(ByteBuffer bb) throws IOException {
        // The slice starts at bb's current position and is capped at getContentSize() bytes. It
        // shares content with bb and leaves bb's position unmoved.
        data = (ByteBuffer) ((Buffer) bb.slice()).limit(getContentSize());
    }


    @Override
    public String toString() {
        return "UnknownDescriptor{" +
                "tag=" + tag +
                ", sizeOfInstance=" + sizeOfInstance +
                ", data=" + data +
                '}';
    }
}
