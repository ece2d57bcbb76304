package app.openchat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry

/**
 * Compose 컴파일러가 생성하는 싱글턴 람다 캐시
 * 
 * 람다를 재컴포지션 시 새 인스턴스 생성 없이 재사용
 */
object OpenChatComposableSingletons {
    // 네비게이션 composable 대상에 전달되는, 내용 없는 전체 화면 배경 람다
    val lambda1: @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit =
        { _, _ ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
            }
        }
}
