/*
 * Installs OpenChatMainViewModel_HiltModules.BindsModule into ViewModelComponent through Hilt's
 * dependency aggregation, so that view model's bindings are available there.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.submain.OpenChatMainViewModel_HiltModules.BindsModule"}
)
public class OpenChatMainViewModelBindsHilt {}
