package bagprovider

import com.normevex.vocoo.ktx.getFileExtension
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.bag.provider.BagItemProvider
import com.normevex.vocoo.ui.bag.provider.IdCardBagItemProvider
import com.normevex.vocoo.ui.bag.provider.PlainBagItemProvider
import com.normevex.vocoo.ui.bag.provider.SvgaBagItemProvider

/**
 * Picks the content provider for a bag item: the ID card view for mode 10, the SVGA player for
 * an item whose image is an svga file, and the plain icon otherwise. The provider is keyed by
 * the mode, which the adapter checks before reusing it.
 */
object BagItemProviderFactory {

    private const val MODE_ID_CARD = 10

    fun create(mode: Int, item: ResponseBagItem?): BagItemProvider? = when {
        mode == MODE_ID_CARD -> IdCardBagItemProvider(mode)
        item?.image?.getFileExtension() == "svga" -> SvgaBagItemProvider(mode)
        else -> PlainBagItemProvider(mode)
    }
}
