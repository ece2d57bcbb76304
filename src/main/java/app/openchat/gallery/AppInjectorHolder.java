package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;


@DaggerGenerated
@IdentifierNameString
public final class AppInjectorHolder {
	/**
	 * Static and assignable; holds the last GalleryPickerViewModel set here, null until then.
	 */
	@KeepFieldType
	public static GalleryPickerViewModel injectedDependency;
	public static String TAG = "app.openchat.gallery.GalleryPickerViewModel";
}
