package app.message;

import java.nio.ByteBuffer;
import java.util.UUID;

import com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader;

public class ZeroUuidMessage extends ProtectionSpecificHeader {
   public static UUID zeroUuid;

   @Override
   public UUID getUuid() {
      return zeroUuid;
   }

   public ByteBuffer buffer;

   @Override
   public ByteBuffer getBuffer() {
      return buffer;
   }

   @Override
   public void setBuffer(ByteBuffer buffer) {
      this.buffer = buffer;
   }

   static {
      zeroUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
      // Runs once at class initialization, and until then ProtectionSpecificHeader.registry has no entry for this
      // UUID.
      ProtectionSpecificHeader.registry.put(zeroUuid, ZeroUuidMessage.class);
   }
}
