/*
 * Calls the gateway API for two jobs: uploading an image file as a multipart request, and fetching
 * the SquadXUploadKey. Each call is wrapped in runCatching, so any thrown exception becomes a null
 * result instead of reaching the caller.
 */
package app.repository

import api.TravelApiService
import app.di.NetworkModule.GatewayQualifier
import dagger.Lazy
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import upload.SquadXUploadKey
import upload.UploadResponse

class SquadXRepositoryImpl @Inject constructor(
    @GatewayQualifier private val apiService: Lazy<TravelApiService>
) : ServiceDataApi {
    override suspend fun uploadFile(filePath: String): Response<UploadResponse>? {
        return runCatching {
            val multipartList = arrayListOf<MultipartBody.Part>().apply {
                val file = File(filePath)
                // The file is not read here; OkHttp streams it when the request is sent, so a
                // missing file fails inside runCatching and yields null.
                val fileBody = file.asRequestBody("image/*".toMediaTypeOrNull())
                // The part's file name is the whole path as passed in, not just its last segment.
                add(MultipartBody.Part.createFormData("multipartFile", filePath, fileBody))
            }
            // cynodor and mo are sent as plain form text parts with their own names as values.
            apiService.get().uploadFile(
                "cynodor".toRequestBody(MultipartBody.FORM),
                "mo".toRequestBody(MultipartBody.FORM),
                multipartList
            )
        }.getOrNull()
    }

    override suspend fun fetchUploadKey(): SquadXUploadKey? {
        return runCatching {
            // Retrofit's body() is null for a non-success status, so that case also returns null.
            apiService.get().getUploadKey()?.let {
                it.body()
            }
        }.getOrNull()
    }
}
