/*
 * Shows a Compose LazyColumn of the products read from the fragment arguments. Each row is a
 * clickable title that opens the product's anchor URL through HanaEvent.moveToUrl.
 */
package screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.content.Item
import app.ui.base2.BaseFragment
import com.cylevo.dotcom.ResourceIds
import event2.HanaEvent

/**
 * The native product list that MainHomeViewModel.moveToLink opens for a native move. It lists the
 * products handed to it under DATA; each row opens its product's link.
 */
class ProductListFragment : BaseFragment() {

    override val animation: Int = 0
    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation

    override fun createContent(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the value under DATA is missing or is not a List, the list is empty, and entries that
        // are not Item are dropped. A wrong argument therefore shows an empty screen instead of
        // failing.
        val products = (args?.getAny(HanaEvent.DATA_KEY) as? List<*>).orEmpty().filterIsInstance<Item>()
        return ComposeView(requireContext()).apply {
            setContent {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // A product without a title shows an empty row, and a tap on a row whose
                    // anchor has no url does nothing. Because clickable comes before padding, the
                    // padded area is part of the tap target.
                    items(products) { product ->
                        Text(
                            text = product.displayInfo?.title.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { product.anchor?.url?.let { HanaEvent.moveToUrl(it) } }
                                .padding(16.dp)
                        )
                    }
                }
            }
        }
    }
}
