/*
 * Static holder with one assignable GalleryPickerViewModel slot, null until set, plus a TAG string
 * that names that view model's class.
 */
package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;


@DaggerGenerated
@IdentifierNameString
public final class ServiceInjectorHolder {
	@KeepFieldType
	public static GalleryPickerViewModel injectedDependency;
	public static String TAG = "app.openchat.gallery.GalleryPickerViewModel";
}
