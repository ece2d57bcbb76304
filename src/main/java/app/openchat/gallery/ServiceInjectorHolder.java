package app.openchat.gallery;

import Nj.e_2;
import Nj.j_2;
import Nj.m_2;

import Xg.d_2;

@e_2
@j_2
public final class ServiceInjectorHolder {
	/**
	 * A separate slot from AppInjectorHolder; setting one leaves the other unchanged.
	 */
	@m_2
	public static d_2 injectedDependency;
	public static String TAG = "Xg.d";
}
