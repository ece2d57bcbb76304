package app.util

import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.cylevo.dotcom.ApplicationClass
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageFileHelper {

    /**
     * 이미지 파일 생성
     * @param type 이미지 파일 유형
     * @return 생성된 이미지 파일
     */
    @Throws(IOException::class)
    fun createImageFile(type: FileType): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(Date())
        val storageDir: File? = ApplicationClass.appContext?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile appends random characters, so files made in the same second still get
        // different names. A null storageDir means the system temp directory is used.
        return File.createTempFile(
            "${type.prefix}_${timeStamp}",
            ".${type.extension}",
            storageDir
        )
    }

    /**
     * 이미지 파일의 Uri 리턴
     * @param imageFile 이미지 파일
     * @return 이미지 파일의 Uri
     */
    @Throws(IllegalArgumentException::class)
    fun getFileUri(imageFile: File): Uri {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths. A missing context returns a parsed empty Uri instead.
        return FileProvider.getUriForFile(
            ApplicationClass.appContext ?: return Uri.parse(""),
            "com.cylevo.dotcom.fileprovider",
            imageFile
        ) ?: Uri.parse("")
    }
}
