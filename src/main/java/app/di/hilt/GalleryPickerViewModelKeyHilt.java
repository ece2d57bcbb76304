package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module goes in ActivityRetainedComponent; the binds entry uses ViewModelComponent instead.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.common.GalleryPickerViewModel_HiltModules.KeyModule"}
)
public class GalleryPickerViewModelKeyHilt {}
