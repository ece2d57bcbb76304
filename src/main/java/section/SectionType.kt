package section

/**
 * Which row of a sectioned home component a list entry is: its header, a content row, its tab
 * row or its footer.
 */
enum class SectionType {
    HEADER,
    CONTENT,
    TAB,
    FOOTER
}
