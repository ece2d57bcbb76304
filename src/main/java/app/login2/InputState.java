/*
 * Lists four states of a login input field. getEntries returns them in declaration order as a
 * Kotlin EnumEntries list.
 */
package app.login2;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum InputState {
   DEFAULT,
   FOCUS,
   VALID,
   ERROR;

   private static final EnumEntries<InputState> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<InputState> getEntries() {
      return $ENTRIES;
   }
}
