package app.ui.toolbar

import androidx.compose.runtime.Composable

import androidx.annotation.StringRes

/**
 * Every field has a default of null or false, so callers set only what differs. The title can come
 * from a resource id or a plain string.
 */
data class ToolbarSpec(@StringRes val titleId: Int? = null,
                       val titleStr: String? = null,
                       val backClick: (() -> Unit)? = null,
                       val closeClick: (() -> Unit)? = null,
                       val titleLayout: (@Composable () -> Unit)? = null, // 타이틀 텍스트 자리를 대체할 레이아웃이 있는 경우.
                       val rightBtnLayout: (@Composable (() -> Unit))? = null, // 오른쪽 버튼 자리를 대체할 레이아웃이 있는 경우.
                       val useTabletEdgeMargin: Boolean = false) // 태블릿 화면에서 끝자리를 margin으로 줄 때 사용한다.
