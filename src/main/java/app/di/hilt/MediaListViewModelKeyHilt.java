/*
 * Installs MediaListViewModel_HiltModules.KeyModule into ActivityRetainedComponent through Hilt's
 * dependency aggregation, paired with its BindsModule.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.chatroom.MediaListViewModel_HiltModules.KeyModule"}
)
public class MediaListViewModelKeyHilt {}
