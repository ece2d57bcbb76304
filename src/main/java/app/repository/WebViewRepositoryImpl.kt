/*
 * Uploads a local file to S3 and builds login-web URLs from login error details. uploadToS3 turns
 * the callback-based TransferUtility upload into a suspending call through suspendCoroutine, and
 * an AtomicBoolean in its listener lets only the first outcome resume the coroutine. buildUrl and
 * buildUrlWithFlag each take the first detail of a login error, copy selected fields into an info
 * object, serialize it with Gson and attach it as a query parameter to a page on the LOGIN server.
 */
package app.repository

import android.content.Context
import app.auth.IdentityPoolCredentialsProvider
import app.auth3.ResponseLoginError
import app.auth3.SocialLoginType
import app.bridge.SocialConnectInfo
import app.bridge.SocialJoinInfo
import app.constant.AppConfig
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.google.gson.Gson
import common.extension.booleanToYn
import common.extension.encodeUrl
import common.extension.toGender
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import upload.SquadXUploadKey
import javax.inject.Inject

/**
 * Keeps no fields; every call creates its own credentials provider, S3 client, TransferUtility and
 * Gson.
 */
class WebViewRepositoryImpl @Inject constructor() : UrlResolver {
    // Uploads the file to S3; resumes with the object key and the download URL, or null on failure.
    override suspend fun uploadToS3(
        context: Context,
        filePath: String,
        uploadKey: SquadXUploadKey
    ): Pair<String, String>? =
        suspendCoroutine { cont ->
            try {
                val file = File(filePath)
                // The key is derived from the file's full contents, which are read into memory
                // first; a missing or unreadable file throws here and reaches the catch below,
                // which resumes with null.
                val s3Key = AppConfig.s3KeyOf(file.readBytes())
                // One fixed region feeds both the credentials provider and the S3 client.
                val clientRegion = Regions.AP_NORTHEAST_2
                val region = Region.getRegion(clientRegion)
                val credProvider = IdentityPoolCredentialsProvider(
                    AppConfig.identityPoolId(), clientRegion
                ).apply {
                    // The credentials come from the identity id and logins in uploadKey, not from a
                    // stored login.
                    useIdentityId(uploadKey.data.identityId)
                    setLogins(uploadKey.data.logins)
                }
                // The client is kept so the COMPLETED branch can build the download URL from it.
                val s3 = AmazonS3Client(credProvider, region)
                FileLogger.logVerbose("uploadVideoToSquadX: s3Key $s3Key")
                TransferNetworkLossHandler.getInstance(context)
                val transferUtility = TransferUtility.builder()
                    .s3Client(s3)
                    .context(context)
                    .build()
                // upload returns at once; the coroutine stays suspended until one of the listener
                // callbacks resumes it.
                transferUtility.upload(
                    AppConfig.bucketName(),
                    s3Key,
                    file,
                    ObjectMetadata(),
                    CannedAccessControlList.Private,
                    object : TransferListener {
                        // Both onStateChanged and onError can resume the continuation, and
                        // resuming it twice throws, so only the first caller that flips this flag
                        // from false to true resumes.
                        private val resumed = AtomicBoolean(false)
                        override fun onStateChanged(id: Int, state: TransferState?) {
                            FileLogger.logVerbose("$state")
                            when (state) {
                                // On success this resumes with the object key and the object's
                                // download URL.
                                TransferState.COMPLETED -> if (resumed.compareAndSet(false, true)) cont.resume(Pair(s3Key, s3.getUrl(AppConfig.bucketName(), s3Key).toString()))
                                // FAILED and CANCELED end the wait with null; every other state
                                // only logs, so the coroutine keeps waiting.
                                TransferState.FAILED, TransferState.CANCELED -> if (resumed.compareAndSet(false, true)) cont.resume(null)
                                else -> {}
                            }
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            FileLogger.logVerbose("$bytesCurrent / $bytesTotal")
                        }

                        // An error resumes with null unless a state change has already resumed.
                        override fun onError(id: Int, e: Exception?) {
                            FileLogger.logTrace(e?.stackTraceToString())
                            if (resumed.compareAndSet(false, true)) cont.resume(null)
                        }
                    }
                )
            } catch (e: Exception) {
                // This catch covers only exceptions thrown while setting up and starting the
                // transfer; failures after that arrive through the listener.
                FileLogger.logTrace(e.stackTraceToString())
                cont.resume(null)
            }
        }

    // Returns null when the error carries no details.
    override suspend fun buildUrl(errorBody: ResponseLoginError.DATA?, socialType: SocialLoginType): String? {
        // Only the first detail entry is used and any later ones are ignored; gender is mapped
        // through toGender only when it is present.
        val socialConnectInfo =
            errorBody?.detail?.firstOrNull()?.let { details ->
                SocialJoinInfo(
                    selfAuthId = details.selfAuthId,
                    name = details.name,
                    gender = details.gender?.toGender(),
                    birthDay = details.birthDay,
                    phone = details.phone,
                    email = details.email,
                    agreements = details.agreements
                )
            } ?: return null
        // The info value is JSON that encodeUrl encodes, and the URL builder then applies
        // its own query encoding.
        val url =
            "${ServerEnvironment.LOGIN.url}/join/cert".toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter("socialType", socialType.name.uppercase())
                ?.addQueryParameter("info", Gson().toJson(socialConnectInfo).encodeUrl())
                ?.build()
        return "$url"
    }

    // Returns null when the error carries no details.
    override suspend fun buildUrlWithFlag(
        errorBody: ResponseLoginError.DATA?,
        socialType: SocialLoginType,
        autoLogin: Boolean
    ): String? {
        // As in buildUrl, only the first detail is read, and the socialType query value comes from
        // this detail's loginType.
        val themeDetail = errorBody?.detail?.firstOrNull() ?: return null
        val socialConnectInfo =
            SocialConnectInfo(
                selfAuthId = themeDetail.selfAuthId,
                suggestionMemberList =
                    themeDetail.suggestionMemberList.map { member ->
                        SocialConnectInfo.SuggestionMember(
                            id = member.id,
                            hasPassword = member.hasPassword,
                            connectedSocialType = member.connectedSocialType,
                            memberStatus = member.memberStatus
                        )
                    }
            )
        // Query parameters are added in the order socialType, info, autoLoginYn, with the flag
        // rendered by booleanToYn.
        val url =
            "${ServerEnvironment.LOGIN.url}/sns/connect".toHttpUrlOrNull()
                ?.newBuilder()
                ?.addQueryParameter("socialType", themeDetail.loginType)
                ?.addQueryParameter("info", Gson().toJson(socialConnectInfo).encodeUrl())
                ?.addQueryParameter("autoLoginYn", autoLogin.booleanToYn())
                ?.build()
        return "$url"
    }
}
