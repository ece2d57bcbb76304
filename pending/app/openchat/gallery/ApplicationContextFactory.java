package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import Xg.d_2;

import android.content.Context;


@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ApplicationContextFactory implements Factory<d_2> {
	public final Provider<Context> contextProvider;

	public ApplicationContextFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public d_2 get() {
		// The context is fetched on each call, so every get() builds a fresh d_2.
		return provideInstance(contextProvider.get());
	}

	public static ApplicationContextFactory create(Provider<Context> contextProvider) {
		return new ApplicationContextFactory(contextProvider);
	}

	/**
	 * Lets callers holding a javax.inject.Provider provider reuse the Provider-based constructor.
	 */
	public static ApplicationContextFactory createDelegate(javax.inject.Provider<Context> contextProvider) {
		return new ApplicationContextFactory(Providers.asDaggerProvider(contextProvider));
	}

	/**
	 * Static entry point that builds d_2 straight from a context, without a provider.
	 */
	public static d_2 provideInstance(Context context) {
		return new d_2(context);
	}
}
