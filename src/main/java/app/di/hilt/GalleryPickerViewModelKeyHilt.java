/*
 * Installs ViewModelModule.FlagModule from app.openchat.gallery into ActivityRetainedComponent
 * through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"app.openchat.gallery.ViewModelModule.FlagModule"}
)
public class GalleryPickerViewModelKeyHilt {}
