package app.shimmer

/** Kinds of a component title (app.content.Title.type): drawn as an image, a Lottie animation or text. */
enum class TitleType(val type: String) {
    IMAGE("image"),
    LOTTIE("lottie"),
    TEXT("text");

    companion object {
        /** The kind named by [type] (any case); null for an unknown type. */
        fun from(type: String?): TitleType? = entries.firstOrNull { it.type.equals(type, ignoreCase = true) }
    }
}
