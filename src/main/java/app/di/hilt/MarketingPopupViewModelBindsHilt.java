package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Binds module for ViewModelComponent, named by string, so renames won't update it.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.MarketingPopupViewModel_HiltModules.BindsModule"}
)
public class MarketingPopupViewModelBindsHilt {}
