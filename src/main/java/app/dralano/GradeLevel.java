/*
 * Lists the three grade levels in the order NO_LEVEL, NORMAL, SUPPORTERS, and getEntries returns
 * one list built at class load.
 */
package app.dralano;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum GradeLevel {
	NO_LEVEL,
	NORMAL,
	SUPPORTERS;

	private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

	@NotNull
	public static EnumEntries<GradeLevel> getEntries() {
		return entries;
	}
}
