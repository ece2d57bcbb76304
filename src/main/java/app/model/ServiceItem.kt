package app.model

data class ServiceItem(
    val key: String,
    val url: String
) {
    /**
     * The label reads SimpleServiceItem, not ServiceItem, wherever this text appears.
     */
    override fun toString(): String {
        return "SimpleServiceItem(key=$key, url=$url)"
    }
}
