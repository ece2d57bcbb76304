/*
 * Static helpers that wrap a primitive of each of the eight types in its wrapper class. They are
 * marked for use from published inline code.
 */
package app.coroutines.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

public final class BoxingIntrinsics {
   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Boolean boxBoolean(boolean value) {
      // Autoboxing goes through Boolean.valueOf, so every call returns one of two shared
      // instances.
      return value;
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Byte boxByte(byte value) {
      // Autoboxing goes through Byte.valueOf, which caches every byte value, so equal inputs give
      // the identical object.
      return value;
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Character boxChar(char value) {
      // Unlike the two helpers above, this and each helper below call a constructor, so every call
      // allocates a new object. Results for the same value are equal but not identical, and
      // comparing them with == is false.
      return new Character(value);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Double boxDouble(double value) {
      return new Double(value);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Float boxFloat(float value) {
      return new Float(value);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Integer boxInt(int value) {
      return new Integer(value);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Long boxLong(long value) {
      return new Long(value);
   }

   @PublishedApi
   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   public static final Short boxShort(short value) {
      return new Short(value);
   }
}
