/*
 * Installs the chatroom ProfileViewModel_HiltModules.BindsModule into ViewModelComponent through
 * Hilt's dependency aggregation, so its bindings are available there.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.chatroom.ProfileViewModel_HiltModules.BindsModule"}
)
public class ProfileViewModelBindsHilt {}
