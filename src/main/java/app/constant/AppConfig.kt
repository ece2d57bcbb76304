package app.constant

import java.security.MessageDigest

/**
 * Settings of the S3 upload (WebViewRepositoryImpl). The identity pool id and the bucket name are
 * not kept in the code: they come from the system properties "s3.identityPoolId" and
 * "s3.bucketName" (like ServerEnvironment's "server.<name>"); unset, they are empty and the
 * upload fails.
 */
object AppConfig {
    /** The object key of a file: the SHA-256 of its contents as lowercase hex. */
    fun s3KeyOf(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    fun identityPoolId(): String = System.getProperty("s3.identityPoolId").orEmpty()

    fun bucketName(): String = System.getProperty("s3.bucketName").orEmpty()
}
