package app.openchat.gallery;

import Nj.e_2;
import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import Xg.d_2;

import android.content.Context;

import hk.c_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class ApplicationContextFactory implements h_2<d_2> {
	public final t_2<Context> contextProvider;

	public ApplicationContextFactory(t_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public d_2 get() {
		// The context is fetched on each call, so every get() builds a fresh d_2.
		return provideInstance(contextProvider.get());
	}

	public static ApplicationContextFactory create(t_2<Context> contextProvider) {
		return new ApplicationContextFactory(contextProvider);
	}

	/**
	 * Lets callers holding a c_2 provider reuse the t_2-based constructor.
	 */
	public static ApplicationContextFactory createDelegate(c_2<Context> contextProvider) {
		return new ApplicationContextFactory(v_2.a(contextProvider));
	}

	/**
	 * Static entry point that builds d_2 straight from a context, without a provider.
	 */
	public static d_2 provideInstance(Context context) {
		return new d_2(context);
	}
}
