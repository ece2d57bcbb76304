package util

import java.util.regex.Pattern

/** The web addresses that a chat message turns into links: Android's own pattern for them. */
val webUrlPattern: Pattern = android.util.Patterns.WEB_URL
