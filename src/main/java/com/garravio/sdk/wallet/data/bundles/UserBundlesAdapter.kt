/*
 * Converts wallet bundle entries between their JSON object form and BundleData through a pair of
 * Moshi adapter methods. Moshi hands fromJson the object already read into a map and takes a map
 * back from toJson. Reading picks the shape of the details block from the type field: only a
 * membership card gets typed details, and every other type gets EmptyBundleDetail. Writing
 * reverses this through a private Moshi instance and a JSONObject copy.
 */
package com.garravio.sdk.wallet.data.bundles

import com.garravio.sdk.wallet.MemberType
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import jsonadapter.JsonAdapterFactory
import model.EmptyBundleDetail
import org.json.JSONObject

class UserBundlesAdapter {

    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    @FromJson
    fun fromJson(json: Map<String, Any>): com.garravio.sdk.wallet.BundleData {
        return try {
            val type = json["type"] as? String ?: ""
            val value = json["value"] as? String ?: ""
            val details = json["details"]
            // Member type names are matched case-insensitively
            val memberType = MemberType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
            // The result keeps type with its original casing, so "membershipcard" still parses its
            // details but is stored exactly as written.
            when (memberType) {
                MemberType.MemberShipCard -> {
                    com.garravio.sdk.wallet.BundleData(
                        type = type,
                        value = value,
                        data = moshi.adapter(
                            com.garravio.sdk.wallet.MembershipCardBundleData::class.java
                        ).fromJsonValue(details) ?: EmptyBundleDetail
                    )
                }

                else -> com.garravio.sdk.wallet.BundleData(
                    type = type,
                    value = value,
                    data = EmptyBundleDetail
                )
            }
        } catch (e: Exception) {
            // Any failure, such as details that do not fit MembershipCardBundleData, throws away
            // the type and value already read and returns a blank bundle.
            com.garravio.sdk.wallet.BundleData(
                type = "",
                value = "",
                data = EmptyBundleDetail
            )
        }
    }

    @ToJson
    fun toJson(bundleData: com.garravio.sdk.wallet.BundleData): Map<String, Any> {
        val type = bundleData.type
        val value = bundleData.value
        val details = when (bundleData.type) {
            // Unlike fromJson, this match is exact and case-sensitive, so a type stored as
            // "membershipcard" matches nothing here. For any unmatched type details stays null and
            // an empty map is written.
            com.garravio.sdk.wallet.MemberType.MemberShipCard.name -> {
                val data = bundleData.data as? com.garravio.sdk.wallet.MembershipCardBundleData
                moshi.adapter(com.garravio.sdk.wallet.MembershipCardBundleData::class.java)
                    .toJsonValue(data)?.let { JSONObject(it as Map<*, *>) }
            }

            else -> null
        }
        // The JSONObject's entries are copied into a plain map, so the output always carries a
        // details key, which is empty when nothing was produced.
        val bundleDataMap = mutableMapOf<String, Any>()
        if (details is JSONObject) {
            val keys = details.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = details[key]
                bundleDataMap[key] = value
            }
        }
        return mapOf(
            "type" to type,
            "value" to value,
            "details" to bundleDataMap
        )
    }
}
