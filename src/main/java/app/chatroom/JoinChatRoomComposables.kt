/*
 * Keeps composable lambdas as fixed values for use as slot content; each String-taking lambda
 * ignores its argument and either draws nothing or draws one drawable with an empty content
 * description.
 */
package app.chatroom

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R

/**
 * As an object, each lambda is built once, so callers receive the same instance on every use.
 */
object JoinChatRoomComposables {

    /** 빈 람다 */
    val emptyStringLambda: @Composable (String) -> Unit = { _ -> }

    /** 설명 없는 이미지 람다 */
    val iconLambda: @Composable (String) -> Unit = { _ ->
        Image(
            painter = painterResource(R.drawable.join_chat_room_image),
            contentDescription = ""
        )
    }

    /** 여백을 둔 벡터 이미지 람다 */
    val imageLambda: @Composable (String) -> Unit = { _ ->
        Image(
            modifier = Modifier.padding(start = 8.dp, top = 1.dp),
            imageVector = ImageVector.vectorResource(R.drawable.join_chat_room_vector),
            contentDescription = "",
        )
    }

    /**
     * The AnimatedVisibilityScope receiver fits AnimatedVisibility content, but the body uses none
     * of the scope and only calls OpenChatHostButton.
     */
    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = { OpenChatHostButton() }
}
