// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.push;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the activity a notification click opens; adds nothing to AppCompatActivity here. */
public class NotificationClickAppCompatActivity extends AppCompatActivity {
}
