package belnefen

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null; the page list may be empty.
 */
data class LoginDto(
    // 네이티브 로그인 사용 여부
    @field:SerializedName("useNativeLogin") val useNativeLogin: Boolean,
    // 네이티브 로그인을 사용하는 페이지 목록
    @field:SerializedName("useNativeLoginPages") val useNativeLoginPages: List<String>
)
