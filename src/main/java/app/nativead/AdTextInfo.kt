package app.nativead

/** A text asset of a native ad (text, CTA button or badge) with where a tap on it leads. */
data class AdTextInfo(val text: CharSequence, val landingUrl: String?)
