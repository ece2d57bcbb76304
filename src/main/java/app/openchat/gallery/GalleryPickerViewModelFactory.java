package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;


import android.content.Context;


@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class GalleryPickerViewModelFactory implements Factory<GalleryPickerViewModel> {
	public final Provider<Context> contextProvider;

	public GalleryPickerViewModelFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public GalleryPickerViewModel get() {
		// The context is fetched on each call, so every get() builds a fresh GalleryPickerViewModel.
		return provideInstance(contextProvider.get());
	}

	public static GalleryPickerViewModelFactory create(Provider<Context> contextProvider) {
		return new GalleryPickerViewModelFactory(contextProvider);
	}

	/**
	 * Lets callers holding a javax.inject.Provider provider reuse the Provider-based constructor.
	 */
	public static GalleryPickerViewModelFactory createDelegate(javax.inject.Provider<Context> contextProvider) {
		return new GalleryPickerViewModelFactory(Providers.asDaggerProvider(contextProvider));
	}

	/**
	 * Static entry point that builds GalleryPickerViewModel straight from a context, without a provider.
	 */
	public static GalleryPickerViewModel provideInstance(Context context) {
		return new GalleryPickerViewModel(context);
	}
}
