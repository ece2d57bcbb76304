package app.recommend.exhibition

/** Card layouts of a recommended exhibition, by the options' layoutType. */
enum class Manager(val type: String) {
    TYPE_A("A"),
    TYPE_B("B"),
}

/** Default text colours of a recommended exhibition card when the options carry none. */
enum class AdBanner(val color: String) {
    TITLE("#FFFFFF"),
    SUB_TITLE("#FFFFFF"),
}
