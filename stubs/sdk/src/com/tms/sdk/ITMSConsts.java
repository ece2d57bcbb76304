// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk;

/** Marker the app's receivers and the push service implement; the project uses none of its constants. */
public interface ITMSConsts {
}
