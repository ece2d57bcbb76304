package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import Xg.d_2;

@DaggerGenerated
@IdentifierNameString
public final class AppInjectorHolder {
	/**
	 * Static and assignable; holds the last d_2 set here, null until then.
	 */
	@KeepFieldType
	public static d_2 injectedDependency;
	public static String TAG = "Xg.d";
}
