/*
 * Turns a tier payload that is either a bare array or an object holding a "tiers" array into
 * LuckBagTierResponse, handing element parsing to Gson's context.
 */
package com.normevex.vocoo.models.remote.response.luckBag

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LuckBagTierResponseJsonAdapter : JsonDeserializer<LuckBagTierResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): LuckBagTierResponse {
        if (json == null || json.isJsonNull) {
            return LuckBagTierResponse(tiers = null)
        }
        // A "tiers" field that is missing or not an array yields null instead of an error, and so
        // does a primitive payload.
        val arrayEl =
            when {
                json.isJsonArray -> json
                json.isJsonObject -> json.asJsonObject["tiers"]
                else -> null
            }?.takeIf { it.isJsonArray }
        val tiers =
            if (arrayEl != null) {
                context.deserialize<List<LuckBagTierRemote>>(arrayEl, TIER_LIST_TYPE)
            } else {
                null
            }
        return LuckBagTierResponse(tiers = tiers)
    }

    private companion object {
        /**
         * The TypeToken keeps the generic element type, so the context knows each element is a
         * LuckBagTierRemote.
         */
        val TIER_LIST_TYPE: Type = object : TypeToken<List<LuckBagTierRemote>>() {}.type
    }
}
