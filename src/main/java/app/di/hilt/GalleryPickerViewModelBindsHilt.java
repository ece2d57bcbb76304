package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs the binds module into ViewModelComponent; the name string must stay exact.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.common.GalleryPickerViewModel_HiltModules.BindsModule"}
)
public class GalleryPickerViewModelBindsHilt {}
