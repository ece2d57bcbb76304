/*
 * Models the Gson-mapped reply to an upload: a data object carries a result code, a log key, a
 * result and a message, plus an upload file configuration that lists per-file details beside a
 * single file path. SerializedName binds each property to its JSON key.
 */
package upload

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class UploadResponse(
    @SerializedName("data")
    val `data`: Data
) : BaseDto() {
    data class Data(
        @SerializedName("bizResCd")
        val bizResCd: String,

        @SerializedName("logKey")
        val logKey: String,

        @SerializedName("result")
        val result: String,

        @SerializedName("resultMessage")
        val resultMessage: String,

        @SerializedName("uploadFileConfig")
        val uploadFileConfig: UploadFileConfig
    ) {
        data class UploadFileConfig(
            @SerializedName("fileInfos")
            val fileInfos: List<FileInfo>,

            @SerializedName("filePath")
            val filePath: String
        ) {
            /**
             * The property fileContentType is read from the JSON key fileContenttype, which
             * differs from it in case, so renaming or dropping that annotation would leave the
             * field unfilled; fileSize is an Int, so sizes above Int.MAX_VALUE do not fit.
             */
            data class FileInfo(
                @SerializedName("fileContenttype")
                val fileContentType: String,

                @SerializedName("fileExtension")
                val fileExtension: String,

                @SerializedName("fileOrgName")
                val fileOrgName: String,

                @SerializedName("fileSize")
                val fileSize: Int,

                @SerializedName("fileUuidName")
                val fileUuidName: String,

                @SerializedName("hasGeoLocation")
                val hasGeoLocation: Boolean,

                @SerializedName("successDownload")
                val successDownload: Boolean,

                @SerializedName("successUpload")
                val successUpload: Boolean
            )
        }
    }
}
