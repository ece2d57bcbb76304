package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module installs in ActivityRetainedComponent, alongside the binds entry for
 * ViewModelComponent.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.MarketingPopupViewModel_HiltModules.KeyModule"}
)
public class MarketingPopupViewModelKeyHilt {}
