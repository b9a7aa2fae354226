/*
 * Fills the editable text and image slots of libpag animation files with nicknames, counts,
 * colours, fonts, avatars and gift icons. Text slots are addressed by fixed editable indices 0 to
 * 2: each is read with getTextData, changed and written back with replaceText. Image slots are
 * filled in two ways. URL-based fillers load a 50x50 bitmap in the background and write it through
 * safeReplaceImage when it arrives. Bitmap-based fillers write ready bitmaps into slots chosen by
 * geometry: each editable image index becomes an on-screen rectangle, a dominant centred
 * background may be dropped, and the rest are ordered by area and horizontal centre. The only
 * shared mutable state is the lazily cached bold font.
 */
package com.normevex.vocoo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadBitmap
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.ktx.truncate
import com.normevex.vocoo.models.remote.nim.GameData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import common.utils.LogHelper
import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGLayer
import org.libpag.PAGText
import java.util.Locale

object PagDynamicUtil {

    /**
     * Tag for log lines; some handlers pass the same string literal directly instead of this
     * constant.
     */
    private const val LOG_TAG = "SVGADynamicUtil"
    /**
     * Filled on the first getBoldFont call and reused afterwards; because this is an object, it
     * lives as long as the class is loaded.
     */
    private var boldFont: PAGFont? = null
    /**
     * Fixed editable image indices that fillCpEntered uses as owner and peer avatars without any
     * geometric resolution.
     */
    private const val OWNER_SLOT_INDEX = 0
    private const val PEER_SLOT_INDEX = 1

    /**
     * Puts the count into text slot 0 and the name into text slot 1. The count is formatted with
     * Locale.US so its digits do not depend on the device locale, while the name uses the default
     * locale. Any throwable is logged and swallowed, so a failure on slot 0 leaves slot 1
     * untouched.
     */
    fun fillInvitation(name: String, count: Int, pagFile: PAGFile) {
        try {
            // Starting from the template's own text data keeps its font, size and colour; only the
            // string is changed.
            val numberText: PAGText = pagFile.getTextData(0)
            val numberLabel = String.format(
                Locale.US,
                AppResources.StringIds.invitationCountFormat.getFormattedString(),
                count
            )
            LogHelper.verbose(LOG_TAG, "buildInvitationDynamicEntity $numberLabel")
            numberText.text = numberLabel
            pagFile.replaceText(0, numberText)

            val avatarText: PAGText = pagFile.getTextData(1)
            val avatarLabel = String.format(
                AppResources.StringIds.invitationNameFormat.getFormattedString(),
                name
            )
            LogHelper.verbose(LOG_TAG, "buildInvitationDynamicEntity $avatarLabel")
            avatarText.text = avatarLabel
            pagFile.replaceText(1, avatarText)
        } catch (e: Throwable) {
            LogHelper.error(LOG_TAG, "buildInvitationDynamicEntity ${e.message}", e)
        }
    }

    /**
     * Writes the title to text slot 0 and the sender nickname to text slot 1, then loads the
     * sender avatar into image slot 0 asynchronously. Text and image are in separate try blocks,
     * so a text failure still lets the avatar load. A null fromInfo gives an empty nickname and no
     * avatar request.
     */
    fun fillLuckBag(
        view: View,
        fromInfo: ResponseUserInfo?,
        pagFile: PAGFile,
        function: (() -> Boolean)? = null
    ) {
        try {
            val textData = pagFile.getTextData(0)
            textData.text =
                AppResources.StringIds.luckBagTitle.getFormattedString()
            pagFile.replaceText(0, textData)

            val textData2 = pagFile.getTextData(1)
            // A missing user or nickname becomes an empty string instead of keeping the template's
            // sample text.
            textData2.text = (fromInfo?.user_base_info?.nickname ?: "").truncate()
            pagFile.replaceText(1, textData2)
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "LuckBagDynamicEntity ${e.message}")
        }
        try {
            fromInfo?.let {
                // The avatar URL is made absolute and resized to a 50x50 request; if any step
                // yields null, no load starts and the template image stays.
                fromInfo.user_base_info?.avatar?.toAbsoluteUrl()?.let { background ->
                    resizeImage(background, 50, 50)?.let { url ->
                        url.loadBitmap(view, 0, null, null) {
                            // Runs when the bitmap arrives, possibly after the view has left the
                            // window; safeReplaceImage makes its checks at that moment.
                            safeReplaceImage(view, pagFile, 0, it, function)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "LuckBagDynamicEntity ${e.message}")
        }
    }

    /**
     * Sender nickname goes to text slot 0 with the default truncation, receiver nickname to slot 1
     * cut to 15, and the gift label to slot 2 in the accent colour. The sender avatar goes to
     * image index 0 and the gift icon to index 1. The two loads are independent and may finish in
     * either order, since each writes only its own index.
     */
    fun fillGiftCard(
        view: View,
        fromInfo: ResponseUserInfo?,
        toInfo: ResponseUserInfo?,
        giftUrl: String?,
        pagFile: PAGFile,
        function: (() -> Boolean)? = null
    ) {
        try {
            val fromNameText = pagFile.getTextData(0)
            fromNameText.text = (fromInfo?.user_base_info?.nickname ?: "").truncate()
            fromNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            pagFile.replaceText(0, fromNameText)

            val toNameText = pagFile.getTextData(1)
            toNameText.text = (toInfo?.user_base_info?.nickname ?: "").truncate(15)
            toNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            pagFile.replaceText(1, toNameText)

            val giftNameText = pagFile.getTextData(2)
            giftNameText.text = String.format(
                AppResources.StringIds.giftNameFormat.getFormattedString(),
                ""
            )
            giftNameText.fillColor = getColor(AppResources.ColorIds.accentText)

            pagFile.replaceText(2, giftNameText)
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "GiftDynamicEntity ${e.message}")
        }
        try {
            fromInfo?.user_base_info?.avatar?.toAbsoluteUrl()?.let { background ->
                resizeImage(background, 50, 50)?.let { url ->
                    url.loadBitmap(view, 0, null, null) {
                        safeReplaceImage(view, pagFile, 0, it, function)
                    }
                }
            }
            // A null or unresolvable gift URL leaves image index 1 as the template has it.
            giftUrl?.toAbsoluteUrl()?.let { gaftURL ->
                resizeImage(gaftURL, 50, 50)?.let { url ->
                    url.loadBitmap(view, 0, null, null) {
                        safeReplaceImage(view, pagFile, 1, it, function)
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "GiftDynamicEntity ${e.message}")
        }
    }

    /**
     * Does the same as fillGiftCard, but also applies a regular-weight font asset to the text
     * slots. For non-Arabic languages, slot 2 only gets colour and font while its text stays from
     * the template. For Language.Ar, slot 2 is not touched at all.
     */
    fun fillGiftCardByLanguage(
        view: View,
        fromInfo: ResponseUserInfo?,
        toInfo: ResponseUserInfo?,
        giftUrl: String?,
        pagFile: PAGFile,
        language: Language = Language.En,
        function: (() -> Boolean)? = null
    ) {
        try {
            // The font is registered from assets on every call. If the view has no context, null
            // is assigned to fontFamily and fontStyle below.
            val font = view.context?.let {
                PAGFont.RegisterFont(
                    it.assets,
                    "fonts/SF-Pro-Text-Regular.otf"
                )
            }
            val fromNameText = pagFile.getTextData(0)
            fromNameText.text = (fromInfo?.user_base_info?.nickname ?: "").truncate()
            fromNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            fromNameText.fontFamily = font?.fontFamily
            fromNameText.fontStyle = font?.fontStyle
            pagFile.replaceText(0, fromNameText)

            val toNameText = pagFile.getTextData(1)
            toNameText.text = (toInfo?.user_base_info?.nickname ?: "").truncate(15)
            toNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            toNameText.fontFamily = font?.fontFamily
            toNameText.fontStyle = font?.fontStyle
            pagFile.replaceText(1, toNameText)

            // For Arabic the template's slot 2 is kept exactly as designed, with no colour or font
            // change.
            if (language != Language.Ar) {
                val giftNameText = pagFile.getTextData(2)
                giftNameText.fillColor = getColor(AppResources.ColorIds.accentText)
                giftNameText.fontFamily = font?.fontFamily
                giftNameText.fontStyle = font?.fontStyle
                pagFile.replaceText(2, giftNameText)
            }
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "GiftDynamicEntity ${e.message}")
        }
        try {
            fromInfo?.user_base_info?.avatar?.toAbsoluteUrl()?.let { background ->
                resizeImage(background, 50, 50)?.let { url ->
                    url.loadBitmap(view, 0, null, null) {
                        safeReplaceImage(view, pagFile, 0, it, function)
                    }
                }
            }
            giftUrl?.toAbsoluteUrl()?.let { gaftURL ->
                resizeImage(gaftURL, 50, 50)?.let { url ->
                    url.loadBitmap(view, 0, null, null) {
                        safeReplaceImage(view, pagFile, 1, it, function)
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "GiftDynamicEntity ${e.message}")
        }
    }

    /**
     * Writes the user name to text slot 0 and the gold coin count to text slot 1, both at size 34
     * in a semibold font asset, then loads the game icon into image index 0. The font is
     * registered before the null check, so a null data still registers it but changes nothing in
     * the file.
     */
    fun fillGameCard(
        view: View,
        data: GameData?,
        pagFile: PAGFile,
        function: (() -> Boolean)? = null
    ) {
        val font = view.context?.let {
            PAGFont.RegisterFont(it.assets, "fonts/SF-Pro-Text-Semibold.otf")
        }
        data?.let {
            try {
                LogHelper.verbose("PagDynamicUtil", "currentLanguage==Language.En,$data")
                val textData = pagFile.getTextData(0)
                textData.text = data.user_name ?: ""
                textData.fontSize = 34.0f
                textData.fontStyle = font?.fontStyle
                textData.fontFamily = font?.fontFamily
                pagFile.replaceText(0, textData)
                val textData1 = pagFile.getTextData(1)
                // A null coin count shows as empty text; toString adds no grouping, so 12000 is
                // shown as "12000".
                textData1.text = data.gold_coin?.toString() ?: ""
                textData1.fontSize = 34.0f
                textData1.fontStyle = font?.fontStyle
                textData1.fontFamily = font?.fontFamily
                textData1.fillColor = getColor(AppResources.ColorIds.primaryText)
                pagFile.replaceText(1, textData1)
            } catch (e: Exception) {
                LogHelper.info(LOG_TAG, "GameDynamicEntity ${e.message}")
            }
            try {
                val imageUrl = data.game_icon
                imageUrl?.let {
                    val url = it.toAbsoluteUrl()
                    url?.let {
                        resizeImage(url, 50, 50)?.let { url ->
                            url.loadBitmap(view, 0, null, null) {
                                safeReplaceImage(view, pagFile, 0, it, function)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogHelper.info(LOG_TAG, "GameDynamicEntity ${e.message}")
            }
        }
    }

    /**
     * The first call registers the bold font from assets, marks its style as "bold" and caches it.
     * Later calls return the cached instance and ignore the given context. If registration throws,
     * nothing is cached and the exception reaches the caller.
     */
    fun getBoldFont(context: Context): PAGFont? {
        return if (boldFont != null) {
            boldFont
        } else {
            val font = PAGFont.RegisterFont(context.assets, "fonts/SF-Pro-Text-Bold.otf")
            font.fontStyle = "bold"
            boldFont = font
            boldFont
        }
    }

    /**
     * Writes the nickname and entered text in the accent colour, then loads the avatar into image
     * index 0. Both callbacks given to loadBitmap do the same replacement. Unlike the other
     * URL-based fillers, this path has no attachment or guard check. A failure inside
     * fillNicknameText is not caught here.
     */
    fun fillUserCard(view: View, pagFile: PAGFile, userInfo: ResponseUserInfo) {
        fillNicknameText(pagFile, userInfo)
        val avatarUrl = userInfo.user_base_info.avatar.toAbsoluteUrl()
        resizeImage(avatarUrl, 50, 50).loadBitmap(
            view, 0, null,
            { bitmap -> replaceFirstImage(pagFile, bitmap) },
            { bitmap -> replaceFirstImage(pagFile, bitmap) }
        )
    }

    /**
     * Returns true only when both owner and peer slots have visible bounds and both replacements
     * succeed. The nickname text keeps the template colours. Diagnostics are logged before the
     * check, so a missing slot shows up in the log. Any throwable, including one from the text
     * step, yields false.
     */
    fun fillCpEntered(
        pagFile: PAGFile,
        userInfo: ResponseUserInfo,
        ownerAvatarBitmap: Bitmap,
        peerAvatarBitmap: Bitmap
    ): Boolean {
        return try {
            fillNicknameText(pagFile, userInfo, false)
            val ownerImageSlot = findImageSlot(pagFile, OWNER_SLOT_INDEX)
            val peerImageSlot = findImageSlot(pagFile, PEER_SLOT_INDEX)
            logDynamicEntityDiagnostics(pagFile, ownerImageSlot, peerImageSlot)
            // A slot whose image layers all have zero size counts as missing, so the result is
            // false even though the index exists.
            if (ownerImageSlot == null || peerImageSlot == null) {
                return false
            }
            pagFile.replaceImage(OWNER_SLOT_INDEX, PAGImage.FromBitmap(ownerAvatarBitmap))
            pagFile.replaceImage(PEER_SLOT_INDEX, PAGImage.FromBitmap(peerAvatarBitmap))
            true
        } catch (e: Throwable) {
            LogHelper.info(LOG_TAG, "CpEnteredDynamicEntity replaceImage ${e.javaClass.simpleName}: ${e.message}")
            false
        }
    }

    /**
     * Writes no text. It places two bitmaps into the slots picked by resolvePairProfileCardSlots,
     * where the owner is the left one of the two largest slots. It returns false if no mapping is
     * found or a replacement throws.
     */
    fun fillPairProfileCard(
        pagFile: PAGFile,
        ownerAvatarBitmap: Bitmap,
        peerAvatarBitmap: Bitmap
    ): Boolean {
        // The mapping is resolved outside the try; its own failures are caught inside
        // resolvePairProfileCardSlots, which then returns null.
        val mapping = resolvePairProfileCardSlots(pagFile) ?: return false
        LogHelper.verbose(LOG_TAG, "PairProfileCardDynamicEntity imageSlots=${mapping.debugInfo}")
        return try {
            pagFile.replaceImage(mapping.ownerIndex, PAGImage.FromBitmap(ownerAvatarBitmap))
            pagFile.replaceImage(mapping.peerIndex, PAGImage.FromBitmap(peerAvatarBitmap))
            true
        } catch (e: Throwable) {
            LogHelper.info(LOG_TAG, "PairProfileCardDynamicEntity replaceImage ${e.message}")
            false
        }
    }

    /**
     * Writes text slots 0 to 2 with a regular-weight font; errors there are only logged and do not
     * change the result. It then places the gift, sender and receiver bitmaps into slots found by
     * geometry. It returns true only if a mapping exists and all three replacements succeed. If a
     * later replacement throws, the earlier ones stay applied.
     */
    fun fillRelationshipGift(
        view: View,
        senderInfo: ResponseUserInfo?,
        receiverInfo: ResponseUserInfo?,
        giftBitmap: Bitmap,
        senderBitmap: Bitmap,
        receiverBitmap: Bitmap,
        pagFile: PAGFile,
    ): Boolean {
        try {
            val font = view.context?.let {
                PAGFont.RegisterFont(
                    it.assets,
                    "fonts/SF-Pro-Text-Regular.otf"
                )
            }
            val fromNameText = pagFile.getTextData(0)
            fromNameText.text = (senderInfo?.user_base_info?.nickname ?: "").truncate()
            fromNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            fromNameText.fontFamily = font?.fontFamily
            fromNameText.fontStyle = font?.fontStyle
            pagFile.replaceText(0, fromNameText)

            val toNameText = pagFile.getTextData(1)
            toNameText.text = (receiverInfo?.user_base_info?.nickname ?: "").truncate(15)
            toNameText.fillColor = getColor(AppResources.ColorIds.primaryText)
            toNameText.fontFamily = font?.fontFamily
            toNameText.fontStyle = font?.fontStyle
            pagFile.replaceText(1, toNameText)

            val giftNameText = pagFile.getTextData(2)
            giftNameText.text = String.format(
                AppResources.StringIds.giftNameFormat.getFormattedString(),
                ""
            )
            giftNameText.fillColor = getColor(AppResources.ColorIds.accentText)
            giftNameText.fontFamily = font?.fontFamily
            giftNameText.fontStyle = font?.fontStyle

            pagFile.replaceText(2, giftNameText)
        } catch (e: Exception) {
            LogHelper.info("SVGADynamicUtil", "RelationshipGiftDynamicEntity ${e.message}")
        }
        // When no mapping is found, false is returned after the text has already been written.
        val mapping = resolveRelationshipSlots(pagFile) ?: return false
        LogHelper.verbose(
            LOG_TAG,
            "RelationshipGiftDynamicEntity imageSlots=${mapping.debugInfo}"
        )
        return try {
            pagFile.replaceImage(mapping.giftIndex, PAGImage.FromBitmap(giftBitmap))
            pagFile.replaceImage(mapping.senderIndex, PAGImage.FromBitmap(senderBitmap))
            pagFile.replaceImage(mapping.receiverIndex, PAGImage.FromBitmap(receiverBitmap))
            true
        } catch (e: Throwable) {
            LogHelper.info(LOG_TAG, "RelationshipGiftDynamicEntity replaceImage ${e.message}")
            false
        }
    }

    /**
     * Puts the nickname, cut to 20 characters, into text slot 0 and the entered text into slot 1.
     * With applyTextColor false the template colours are kept. Exceptions are not caught here and
     * go to the caller.
     */
    private fun fillNicknameText(
        pagFile: PAGFile,
        userInfo: ResponseUserInfo,
        applyTextColor: Boolean = true
    ) {
        val nicknameText = pagFile.getTextData(0)
        nicknameText.text = userInfo.user_base_info.nickname.truncate(20)
        if (applyTextColor) {
            nicknameText.fillColor = getColor(AppResources.ColorIds.accentText)
        }
        pagFile.replaceText(0, nicknameText)

        val cpEnteredText = pagFile.getTextData(1)
        cpEnteredText.text = AppResources.StringIds.cpEnteredText.getFormattedString()
        if (applyTextColor) {
            cpEnteredText.fillColor = getColor(AppResources.ColorIds.accentText)
        }
        pagFile.replaceText(1, cpEnteredText)
    }

    /**
     * A failed replacement is logged with the exception class name and then ignored, so the caller
     * cannot tell whether it worked.
     */
    private fun replaceFirstImage(pagFile: PAGFile, bitmap: Bitmap) {
        try {
            pagFile.replaceImage(0, PAGImage.FromBitmap(bitmap))
        } catch (e: Throwable) {
            LogHelper.info(
                LOG_TAG,
                "EnteredDynamicEntity replaceImage ${e.javaClass.simpleName}: ${e.message}"
            )
        }
    }

    // Replaces the image only while the view is attached and the optional guard allows it.
    private fun safeReplaceImage(
        view: View,
        pagFile: PAGFile,
        index: Int,
        bitmap: Bitmap,
        function: (() -> Boolean)? = null
    ) {
        // A detached view drops the bitmap. The guard is only evaluated when the view is attached,
        // at the moment the bitmap arrives.
        if (view.isAttachedToWindow) {
            if (function != null && !function()) {
                return
            }
            try {
                pagFile.replaceImage(index, PAGImage.FromBitmap(bitmap))
            } catch (e: Throwable) {
                LogHelper.info(
                    LOG_TAG,
                    "safeReplaceImage failed, index=$index, reason=${e.message}"
                )
            }
        }
    }

    /**
     * Matches an enum name against the stored language value ignoring case, so "ar" selects Ar;
     * any value that does not match falls back to En.
     */
    private fun resolveUserLanguage(): Language {
        val language = LanguageUtils.getUserSetLanguage()
        return Language.entries.firstOrNull { it.name.equals(language, ignoreCase = true) }
            ?: Language.En
    }

    // Union of the on-screen bounds of all image layers bound to the editable index.
    private fun findImageSlot(pagFile: PAGFile, editableIndex: Int): RelationshipImageSlot? {
        // A null or empty layer list means nothing is bound to this index, so there is no slot.
        val layers = pagFile.getLayersByEditableIndex(editableIndex, PAGLayer.LayerTypeImage) ?: return null
        if (layers.isEmpty()) {
            return null
        }

        val unionBounds = RectF()
        var hasBounds = false
        layers.forEach { layer ->
            val layerBounds = RectF(layer.bounds)
            // Zero-size layers are skipped both before and after the transform. mapRect rewrites
            // layerBounds into the layer's final placement. For example, local bounds 0,0,100,100
            // with scale 0.5 and translation 200,50 become 200,50,250,100.
            if (layerBounds.width() <= 0 || layerBounds.height() <= 0) {
                return@forEach
            }
            layer.totalMatrix.mapRect(layerBounds)
            if (layerBounds.width() <= 0 || layerBounds.height() <= 0) {
                return@forEach
            }
            // The first valid rectangle seeds the union, so the result does not depend on the
            // empty starting RectF.
            if (hasBounds) {
                unionBounds.union(layerBounds)
            } else {
                unionBounds.set(layerBounds)
                hasBounds = true
            }
        }

        // Null when every layer of the index has degenerate bounds.
        return if (hasBounds) {
            RelationshipImageSlot(editableIndex, unionBounds)
        } else {
            null
        }
    }

    // Sender is the leftmost slot, gift the rightmost, receiver the rightmost of the remaining ones.
    // A dominant centred slot (background) is dropped first when there are spare slots.
    private fun resolveRelationshipSlots(pagFile: PAGFile): RelationshipImageSlotMapping? {
        // Indices are deduplicated before building slots. Any failure while querying or measuring
        // yields an empty list, which then fails the size check below.
        val allSlots = runCatching {
            pagFile.getEditableIndices(PAGLayer.LayerTypeImage)
                .distinct()
                .mapNotNull { index -> findImageSlot(pagFile, index) }
                .filter { slot -> slot.area > 0f && slot.width > 0f && slot.height > 0f }
        }.onFailure { error ->
            LogHelper.info(
                LOG_TAG,
                "resolveRelationshipImageSlotMapping ${error.message}"
            )
        }.getOrElse { emptyList() }

        // Sender, receiver and gift need three distinct visible slots.
        if (allSlots.size < 3) {
            LogHelper.info(
                LOG_TAG,
                "resolveRelationshipImageSlotMapping not enough slots: ${describeSlots(allSlots)}"
            )
            return null
        }

        // AreaOrderComparator puts the largest area first.
        val sortedByArea = allSlots.sortedWith(AreaOrderComparator)
        val largestSlot = sortedByArea.first()
        val secondLargestSlot = sortedByArea.getOrNull(1)
        val canvasWidth = pagFile.width().toFloat()
        // The largest slot counts as centred when its centre x lies in the middle half of the
        // canvas. For example, with width 750 the range is 187.5 to 562.5. An unknown width (zero
        // or less) counts as centred.
        val largestIsMiddle =
            canvasWidth <= 0f || (largestSlot.centerX in (canvasWidth * 0.25f)..(canvasWidth * 0.75f))
        // For example, a largest area of 40000 dominates a second area of 20000, because 40000 is
        // more than 32000. It does not dominate a second area of 30000, because 30000 times 1.6 is
        // 48000.
        val dominatesTheNextSlot =
            secondLargestSlot != null && largestSlot.area > secondLargestSlot.area * 1.6f

        // A background is dropped only when there are more than three slots, so a three-slot
        // template keeps all of them even if one is large and centred.
        val targetSlots = if (
            allSlots.size > 3 &&
            largestIsMiddle &&
            dominatesTheNextSlot
        ) {
            allSlots - largestSlot
        } else {
            allSlots
        }

        if (targetSlots.size < 3) {
            LogHelper.info(
                LOG_TAG,
                "resolveRelationshipImageSlotMapping target slots not enough: ${describeSlots(allSlots)}"
            )
            return null
        }

        // Slots are sorted by centre x ascending, with ties broken by smaller area first. Centres
        // 100, 375 and 650 give sender 100, gift 650 and receiver 375. With centres 100, 300, 450
        // and 650 the receiver is the slot at 450.
        val orderedSlots = targetSlots
            .sortedWith(ChainedAreaComparator(CenterXOrderComparator))
        val senderSlot = orderedSlots.first()
        val giftSlot = orderedSlots.last()
        val receiverSlot = orderedSlots
            .filterNot { it.index == senderSlot.index || it.index == giftSlot.index }
            .maxByOrNull { it.centerX }
            ?: return null

        if (setOf(senderSlot.index, receiverSlot.index, giftSlot.index).size != 3) {
            LogHelper.info(
                LOG_TAG,
                "resolveRelationshipImageSlotMapping duplicate slots: ${describeSlots(allSlots)}"
            )
            return null
        }

        return RelationshipImageSlotMapping(
            senderIndex = senderSlot.index,
            receiverIndex = receiverSlot.index,
            giftIndex = giftSlot.index,
            debugInfo = "all=${describeSlots(allSlots)}, target=${describeSlots(targetSlots)}, " +
                "sender=${senderSlot.index}, receiver=${receiverSlot.index}, gift=${senderSlot.index.let { giftSlot.index }}"
        )
    }

    // Owner and peer are the two largest slots, ordered left to right.
    private fun resolvePairProfileCardSlots(pagFile: PAGFile): PairProfileCardImageSlotMapping? {
        // Builds slots the same way as resolveRelationshipSlots, but at least two visible slots
        // are needed here.
        val allSlots = runCatching {
            pagFile.getEditableIndices(PAGLayer.LayerTypeImage)
                .distinct()
                .mapNotNull { index -> findImageSlot(pagFile, index) }
                .filter { slot -> slot.area > 0f && slot.width > 0f && slot.height > 0f }
        }.onFailure { error ->
            LogHelper.info("SVGADynamicUtil", "resolvePairProfileCardImageSlotMapping ${error.message}")
        }.getOrElse { emptyList() }

        if (allSlots.size < 2) {
            LogHelper.info(
                LOG_TAG,
                "resolvePairProfileCardImageSlotMapping not enough slots: ${describeSlots(allSlots)}"
            )
            return null
        }

        val sortedByArea = allSlots.sortedWith(AreaDescComparator)
        val largestSlot = sortedByArea.first()
        val secondLargestSlot = sortedByArea.getOrNull(1)
        val canvasWidth = pagFile.width().toFloat()
        val largestIsMiddle =
            canvasWidth <= 0f || (largestSlot.centerX in (canvasWidth * 0.25f)..(canvasWidth * 0.75f))
        val dominatesTheNextSlot =
            secondLargestSlot != null && largestSlot.area > secondLargestSlot.area * 1.6f

        // A dominant centred background is dropped only when there are more than two slots.
        val targetSlots = if (
            allSlots.size > 2 &&
            largestIsMiddle &&
            dominatesTheNextSlot
        ) {
            allSlots - largestSlot
        } else {
            allSlots
        }

        if (targetSlots.size < 2) {
            LogHelper.info(
                LOG_TAG,
                "resolvePairProfileCardImageSlotMapping candidate slots not enough: ${describeSlots(allSlots)}"
            )
            return null
        }

        // Keeps the two largest by area, then orders them left to right. For example, A (area
        // 10000, x 200), B (9000, x 550) and C (2000, x 375) give owner A and peer B. Kotlin's
        // sort is stable, so equal keys keep their earlier order.
        val orderedSlots = targetSlots
            .sortedWith(AreaDescRankComparator)
            .take(2)
            .sortedWith(CenterXAscComparator)
        val ownerSlot = orderedSlots.getOrNull(0) ?: return null
        val peerSlot = orderedSlots.getOrNull(1) ?: return null
        if (ownerSlot.index == peerSlot.index) {
            LogHelper.info(LOG_TAG, "resolvePairProfileCardImageSlotMapping duplicate slots: ${describeSlots(allSlots)}")
            return null
        }

        return PairProfileCardImageSlotMapping(
            ownerIndex = ownerSlot.index,
            peerIndex = peerSlot.index,
            debugInfo = "all=${describeSlots(allSlots)}, candidate=${describeSlots(targetSlots)}, " +
                    "owner=${ownerSlot.index}, peer=${peerSlot.index}"
        )
    }

    /**
     * Logs the canvas size, the sorted distinct editable image indices, the owner and peer slot
     * descriptions, and a warning for any slot that is large. Every throwable is caught here, so
     * diagnostics cannot change the result of fillCpEntered.
     */
    private fun logDynamicEntityDiagnostics(
        pagFile: PAGFile,
        ownerImageSlot: RelationshipImageSlot?,
        peerImageSlot: RelationshipImageSlot?
    ) {
        try {
            val editableIndices = pagFile.getEditableIndices(PAGLayer.LayerTypeImage)
                .distinct()
                .sorted()
                .joinToString(prefix = "[", postfix = "]")
            val canvasWidth = pagFile.width().toFloat()
            val canvasHeight = pagFile.height().toFloat()
            // A warning is added only for slots that are present and large; when there is none,
            // the text is "none".
            val warnings = listOfNotNull(
                ownerImageSlot?.takeIf { it.isLargeSlot(canvasWidth, canvasHeight) }
                    ?.let { "owner_slot_large" },
                peerImageSlot?.takeIf { it.isLargeSlot(canvasWidth, canvasHeight) }
                    ?.let { "peer_slot_large" }
            ).joinToString(",").ifBlank { "none" }

            LogHelper.verbose(
                LOG_TAG,
                "CpEnteredDynamicEntity pag=${pagFile.width()}x${pagFile.height()} " +
                    "editableImageIndices=$editableIndices " +
                    "owner=$OWNER_SLOT_INDEX ${ownerImageSlot?.let(::describeSlot) ?: "missing"} " +
                    "peer=$PEER_SLOT_INDEX ${peerImageSlot?.let(::describeSlot) ?: "missing"} " +
                    "warning=$warnings"
            )
        } catch (e: Throwable) {
            LogHelper.info(
                LOG_TAG,
                "CpEnteredDynamicEntity diagnostics ${e.javaClass.simpleName}: ${e.message}"
            )
        }
    }

    private fun describeSlots(slots: List<RelationshipImageSlot>): String {
        return slots.joinToString(prefix = "[", postfix = "]") { slot ->
            describeSlot(slot)
        }
    }

    /**
     * Coordinates and sizes are cut to integers toward zero for compact log lines.
     */
    private fun describeSlot(slot: RelationshipImageSlot): String {
        return "${slot.index}{" +
            "x=${slot.bounds.left.toInt()},y=${slot.bounds.top.toInt()}," +
            "w=${slot.width.toInt()},h=${slot.height.toInt()},area=${slot.area.toInt()}}"
    }

    /**
     * width, height, area and centerX are computed once from bounds when the slot is built.
     * Equality uses only index and bounds, so list minus removes a slot by both of them.
     */
    private data class RelationshipImageSlot(
        val index: Int,
        val bounds: RectF
    ) {
        val width: Float = bounds.width()
        val height: Float = bounds.height()
        val area: Float = width * height
        val centerX: Float = bounds.centerX()
    }

    private data class RelationshipImageSlotMapping(
        val senderIndex: Int,
        val receiverIndex: Int,
        val giftIndex: Int,
        val debugInfo: String
    )

    private data class PairProfileCardImageSlotMapping(
        val ownerIndex: Int,
        val peerIndex: Int,
        val debugInfo: String
    )

    /**
     * Larger area first; AreaDescRankComparator and AreaOrderComparator compare in the same way.
     */
    private object AreaDescComparator : Comparator<RelationshipImageSlot> {
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return compareValues(right.area, left.area)
        }
    }

    private object AreaDescRankComparator : Comparator<RelationshipImageSlot> {
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return compareValues(right.area, left.area)
        }
    }

    private object AreaOrderComparator : Comparator<RelationshipImageSlot> {
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return compareValues(right.area, left.area)
        }
    }

    /**
     * Smaller centre x first, so slots run left to right; CenterXAscComparator compares in the
     * same way.
     */
    private object CenterXOrderComparator : Comparator<RelationshipImageSlot> {
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return compareValues(left.centerX, right.centerX)
        }
    }

    private object CenterXAscComparator : Comparator<RelationshipImageSlot> {
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return compareValues(left.centerX, right.centerX)
        }
    }

    // Applies the primary comparator, then breaks ties by ascending area.
    private class ChainedAreaComparator(
        private val primary: Comparator<RelationshipImageSlot>
    ) : Comparator<RelationshipImageSlot> {
        /**
         * For example, two slots both centred at x 375 with areas 8000 and 5000 are ordered with
         * the 5000 one first.
         */
        override fun compare(left: RelationshipImageSlot, right: RelationshipImageSlot): Int {
            return when (val primaryResult = primary.compare(left, right)) {
                0 -> compareValues(left.area, right.area)
                else -> primaryResult
            }
        }
    }

    /**
     * For a 750x1334 canvas, a slot is large when its width exceeds 337.5, its height exceeds
     * 1000.5, or its area exceeds 250125. An unknown canvas size never flags a slot.
     */
    private fun RelationshipImageSlot.isLargeSlot(canvasWidth: Float, canvasHeight: Float): Boolean {
        if (canvasWidth <= 0f || canvasHeight <= 0f) {
            return false
        }
        return width > canvasWidth * 0.45f || height > canvasHeight * 0.75f || area > canvasWidth * canvasHeight * 0.25f
    }

}
