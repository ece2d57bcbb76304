/*
 * Installs ViewModelModule.ViewModelBinding from app.openchat.gallery into ViewModelComponent
 * through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"app.openchat.gallery.ViewModelModule.ViewModelBinding"}
)
public class GalleryPickerViewModelBindsHilt {}
