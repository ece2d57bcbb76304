/*
 * Paints a soft two-part radial gradient backdrop inside a box padded 50dp from the top. Two
 * full-size child boxes are stacked, and the second is drawn over the first. Each child uses a
 * ShaderBrush whose createShader receives the drawn size, so its gradient rescales with the area.
 * In each gradient a tint colour sits at the centre and fades into the opaque base colour.
 */
package pelsatra

import android.graphics.Shader
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.ResourceIds
import kotlin.math.max

@Composable
fun renderBackgroundGradientBrush() {
    // here you need to define your parameter for Gradient Shader
    val gradientStartColor = colorResource(ResourceIds.ColorIds.gradientStart).copy(alpha = 0.16F)
    // Both tint colours are cut to 16% alpha, while the base colour keeps its own alpha, so the
    // centres stay faint against the base.
    val gradientEndColor = colorResource(ResourceIds.ColorIds.gradientEnd).copy(alpha = 0.16F)
    // here you need to define your parameter for Gradient Shader
    val lightOrange = colorResource(ResourceIds.ColorIds.gradientBase)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(object : ShaderBrush() {
                override fun createShader(size: Size): Shader {
                    // The radius is the longer side, so the stops scale with it. For a 400 by 800
                    // area the radius is 800, and the 0.5 stop ends the blend 400px from the
                    // centre.
                    val biggerDimension = max(size.height, size.width)
                    // The centre sits on the right edge at half height.
                    return RadialGradientShader(
                        colors = listOf(gradientStartColor, lightOrange),
                        center = Offset(size.width, size.height/2),
                        radius = biggerDimension,
                        colorStops = listOf(0f, 0.5f)
                    )
                }
            }))
        Box(modifier = Modifier
            .fillMaxSize()
            .background(object : ShaderBrush() {
                override fun createShader(size: Size): Shader {
                    val biggerDimension = max(size.height, size.width)
                    // The centre is on the left edge, three quarters of the way down. A height of
                    // 800 gives y 600, and the 0.6 stop of radius 800 ends the blend at 480px.
                    return RadialGradientShader(
                        colors = listOf(gradientEndColor, lightOrange),
                        center = Offset(0f, size.height/4*3),
                        radius = biggerDimension,
                        colorStops = listOf(0f, 0.6f)
                    )
                }
            }))
    }
}
