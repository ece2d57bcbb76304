package app.openchat.gallery;

import Nj.e_2;
import Nj.j_2;
import Nj.m_2;

import Xg.d_2;

@e_2
@j_2
public final class AppInjectorHolder {
	/**
	 * Static and assignable; holds the last d_2 set here, null until then.
	 */
	@m_2
	public static d_2 injectedDependency;
	public static String TAG = "Xg.d";
}
