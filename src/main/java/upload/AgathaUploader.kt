/*
 * Sends log entries to the shop's log service. A factory reads the shop id, API domain and account
 * id from ShopSettings once, when the uploader is created. Each upload call turns the entries into
 * a form-encoded body on the caller's thread, then posts it on a single shared background thread.
 */
package upload

import android.content.Context
import android.util.Log
import entry.LogEntry
import org.json.JSONArray
import org.json.JSONObject
import shop.ShopSettings
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Uploads log entries to the shop's log service (webapi/log/upload on the shop's API domain), off
 * the main thread, one upload after another.
 */
class AgathaUploader private constructor(private val shopId: Int, private val domain: String, private val accountId: String) {

    fun upload(entries: List<LogEntry>) {
        // Each entry becomes an object with tag, message and time, and the array is sent as one
        // form field's text.
        val logs = JSONArray(entries.map { JSONObject().put("tag", it.tag).put("message", it.message).put("time", it.time) })
        val body = mapOf("shopId" to shopId.toString(), "accountId" to accountId, "logs" to logs.toString())
            .entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        executor.execute {
            try {
                // The path is resolved relative to the domain. A domain path ending in "/v1/"
                // gives ".../v1/webapi/log/upload", while one ending in "/v1" drops the "v1".
                val connection = URL(URL(domain), "webapi/log/upload").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Reading the response completes the request. An error status makes getInputStream
                // throw, which lands in the catch below.
                connection.inputStream.use { it.readBytes() }
                connection.disconnect()
            } catch (e: Exception) {
                // A failed upload is only logged; its entries are not kept or retried.
                Log.w("AgathaUploader", "log upload failed", e)
            }
        }
    }

    companion object {
        /**
         * One thread is shared by all instances, so uploads run one at a time, in the order they
         * were submitted.
         */
        private val executor = Executors.newSingleThreadExecutor()

        fun create(context: Context): AgathaUploader {
            // ShopSettings is initialised before its shop id, domain and account id are read.
            ShopSettings.init(context)
            return AgathaUploader(ShopSettings.getShopId(), ShopSettings.getApiDomain(), ShopSettings.getAccountId())
        }
    }
}
