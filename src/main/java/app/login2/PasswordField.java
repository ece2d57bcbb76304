/*
 * Lists the three password inputs NOW_PASSWORD, NEW_PASSWORD and CONFIRM_PASSWORD. getEntries
 * returns them in declaration order from a list built once.
 */
package app.login2;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PasswordField {
   NOW_PASSWORD,
   NEW_PASSWORD,
   CONFIRM_PASSWORD;

   private static final EnumEntries<PasswordField> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<PasswordField> getEntries() {
      return $ENTRIES;
   }
}
