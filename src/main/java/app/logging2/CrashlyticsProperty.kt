/*
 * Holds the fields of one error report and maps them to fixed Crashlytics key names.
 */
package app.logging2

data class CrashlyticsProperty(
    val function: String,
    val contents: String = "",
    val userId: String? = "",
    val code: String = "",
    val msg: String = "",
    val json: String = "",
    val arg1: String = "",
    val arg2: String = "",
    val arg3: String = "",
    val fromMethodName: String = "",
) {
    /**
     * All ten keys are always emitted, so unset fields overwrite values from earlier reports with
     * empty strings; a null userId also becomes empty.
     */
    fun toMap(): Map<String, String> = mapOf(
        "ErrorFunction" to function,
        "ErrorContents" to contents,
        "CustomerID" to (userId ?: ""),
        "ErrorCode" to code,
        "ErrorMsg" to msg,
        "ErrorJson" to json,
        "arg1" to arg1, "arg2" to arg2, "arg3" to arg3,
        "fromMethodName" to fromMethodName
    )
}
