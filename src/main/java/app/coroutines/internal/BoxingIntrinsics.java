package app.coroutines.internal;

import org.jetbrains.annotations.NotNull;

import yk.b0_2;
import yk.h0_2;

public final class BoxingIntrinsics {
   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Boolean boxBoolean(boolean value) {
      // Autoboxing returns Boolean.TRUE or Boolean.FALSE, so results compare equal by ==.
      return value;
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Byte boxByte(byte value) {
      // Autoboxing reuses one cached Byte per value, as Byte.valueOf does.
      return value;
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Character boxChar(char value) {
      // This and the methods below allocate a new object per call, so == between two results is
      // false even for equal values; compare with equals.
      return new Character(value);
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Double boxDouble(double value) {
      return new Double(value);
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Float boxFloat(float value) {
      return new Float(value);
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Integer boxInt(int value) {
      return new Integer(value);
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Long boxLong(long value) {
      return new Long(value);
   }

   @b0_2
   @h0_2(
      version = "1.3"
   )
   @NotNull
   public static final Short boxShort(short value) {
      return new Short(value);
   }
}
