package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Binds module joins ViewModelComponent; keep the string equal to the class name.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreatePasswordViewModel_HiltModules.BindsModule"}
)
public class CreatePasswordViewModelBindsHilt {}
