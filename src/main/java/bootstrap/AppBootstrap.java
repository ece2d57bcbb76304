package bootstrap;

import Hj.a_2;

/**
 * The root class is named by a string, so renaming that class means updating this text.
 */
@a_2(
    roots = {
        "com.cylevo.dotcom.ApplicationClass",
    })
public final class AppBootstrap {}
