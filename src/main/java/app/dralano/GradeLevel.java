package app.dralano;

import org.jetbrains.annotations.NotNull;

public enum GradeLevel {
	NO_LEVEL,
	NORMAL,
	SUPPORTERS;

	/**
	 * Built from values(), so the order is NO_LEVEL, NORMAL, SUPPORTERS.
	 */
	private static final Kk.a_2 entries = Kk.c_2.c(values());

	@NotNull
	public static Kk.a_2<GradeLevel> getEntries() {
		return entries;
	}
}
