package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import Xg.d_2;

@DaggerGenerated
@IdentifierNameString
public final class ServiceInjectorHolder {
	/**
	 * A separate slot from AppInjectorHolder; setting one leaves the other unchanged.
	 */
	@KeepFieldType
	public static d_2 injectedDependency;
	public static String TAG = "Xg.d";
}
