/*
 * Talks to a Wialon-style ajax.html endpoint over OkHttp to log in with a token, log out, revoke
 * tokens, list units of the "WiaTag" hardware type and create or update such units. Every call is
 * a synchronous POST built from a Params list, where callPost moves "svc" into the query string
 * and sends the rest as a form body. Multi-step work is queued on a BatchBuilder and sent as one
 * core/batch call, whose parsed Batch is read back per service name. HTTP failures become typed
 * exceptions via throwNetworkException, while API error bodies are turned into a RemoteResponse
 * error or thrown through checkError.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wiatag.data.models.HwModel
import com.jalberix.wiatag.data.models.Session
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.remote.wialonapi.batch.Batch
import com.jalberix.wiatag.data.remote.wialonapi.batch.BatchBuilder
import com.jalberix.wiatag.data.remote.wialonapi.batch.ErrorParser
import com.jalberix.wiatag.domain.core.Result
import java.io.IOException
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class WialonRemote(val okHttpClient: OkHttpClient) {

    companion object {
        /**
         * Holds the single shared instance; once set, later getInstance calls ignore the client
         * they pass until destroyInstance clears it.
         */
        private var instance: WialonRemote? = null

        @JvmStatic
        fun getInstance(okHttpClient: OkHttpClient): WialonRemote {
            return instance ?: WialonRemote(okHttpClient).also { instance = it }
        }

        @JvmStatic
        fun destroyInstance() {
            instance = null
        }

        /**
         * Hardware type name used to look up the hardware id and port in getHw, and to filter
         * units by that type in the search.
         */
        const val HW_TYPE = "WiaTag"
    }

    private fun getHwPort(array: JsonArray): Int {
        if (array.size() > 0 && array[0] is JsonObject && array[0].asJsonObject.has("tp")) {
            return array[0].asJsonObject["tp"].asInt
        }
        return -1
    }

    fun getUnitsListAndPort(
        endpoint: String,
        sid: String
    ): Result<Pair<List<UnitModel>, Int>> {
        // Two round trips are made: this getHw call resolves the hardware id and port, then the
        // batch below runs the unit search filtered by that id.
        val hwModel = getHw(sid, endpoint)
        val unitsBatch = searchUnitsBatch(BatchBuilder(), hwModel.hwId)
        val batch = batch(endpoint, unitsBatch, sid).checkError()
        val units = batch.getResponseBySVC("core/search_items")?.checkError() as JsonObject
        // The search result must contain an "items" array; each element is mapped by parseItem, so
        // missing fields become defaults rather than failures.
        val items: JsonArray = units.check("items", JsonElement::getAsJsonArray)!!
        val result = mutableListOf<UnitModel>()
        for (item: JsonElement in items) {
            result.add(parseItem(item.asJsonObject))
        }
        return Result.success(Pair(result, hwModel.hwPort))
}

    fun createUnitAndUpdate(
            userId: Long,
            unitModel: UnitModel,
            endpoint: String,
            sid: String
    ): Result<Boolean> {
        try {
            var unitCreated = false
            val hwModel = getHw(sid, endpoint)
            // A negative id marks a unit not yet on the server, so it is created first and the
            // flag lets a later failure roll that creation back.
            if ( unitModel.id < 0) {
                unitModel.id = createUnit(userId, unitModel.name, hwModel.hwId, endpoint, sid)
                unitCreated = true
            }
            // The uid, password and phone updates are queued together and sent in one core/batch
            // request; a null phone is sent as an empty string.
            val builder = BatchBuilder()
            updateUid(unitModel.id, unitModel.uid, hwModel.hwId, builder)
            updateUnitPassword(unitModel.id, unitModel.psw, builder)
            updateUnitPhone(unitModel.id, unitModel.phone ?: "", builder)
            batch(endpoint, builder, sid).checkError().apply {
                // Only the device-type update result is inspected here, since a duplicate uid is
                // reported on that call.
                try {
                    getResponseBySVC("unit/update_device_type")?.checkError()
                } catch (exception: EnterpriseException) {
                    when (exception.code) {
                        // Error 1002 means another unit already has this uid; a unit made in this
                        // call is deleted and its id reset to -1 so a retry creates it again, and
                        // the uid is cleared. The return exits the whole method because apply is
                        // inline.
                        1002 -> { // device uid already exists
                            if (unitCreated) {
                                deleteUnit(unitModel.id, endpoint, sid)
                                unitModel.id = -1
                            }
                            unitModel.uid = ""
                            return Result.error("Such unit ID already exists", null)
                        }
                        else -> {
                            // Any other API error is rethrown into the outer catch, which turns it
                            // into a Result.error carrying the exception message.
                            throw exception
                        }
                    }
                }
            }
            return Result.success(true)
        } catch (exception: Exception) {
            return Result.error(exception.message!!, null)
        }
    }

    fun loginToken(
        endpoint: String,
        token: String,
        applicationId: String
    ): Session {
        val paramsJson = JsonObject().apply {
            addProperty("token", token)
            addProperty("checkService", "wialon_mobile_client")
            addProperty("appName", "mwca.$applicationId")
        }
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "token/login")
            put("params", paramsJson.toString())
        }
        // The response body is parsed before the HTTP status is checked, and a JSON error from the
        // API is raised through checkError.
        val response = callPost(url, params)
        val responseJson = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        responseJson.parseError()?.let { RemoteResponse<Unit>(it).checkError() }
        val obj = responseJson!!.asJsonObject
        val eid = obj["eid"].asString
        val hwGate = obj["hw_gw_ip"].asString
        // A missing "base_url" yields an empty string; the eid, gateway address and user id fields
        // must be present.
        val baseUrl = if (obj["base_url"] == null) "" else obj["base_url"].asString
        val ownerId = obj["user"].asJsonObject["id"].asLong
        return Session(eid, hwGate, ownerId, baseUrl)
    }

    /**
     * paramsJson is sent as given, already serialized by the caller; an API error is returned as
     * Result.error with data false instead of being thrown, while an HTTP failure still throws.
     */
    fun deleteToken(endpoint: String, paramsJson: String, sid: String): Result<Boolean> {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "token/update")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = callPost(url, params)
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        response.parseError()?.apply {
            return Result.error(message, false)
        }
        return Result.success(true)
    }


    /**
     * Unlike createUnit or getHw, an API error here is handed back inside the RemoteResponse
     * rather than raised.
     */
    fun logout(endpoint: String, sid: String): RemoteResponse<Unit> {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            // The value is put into the URL unencoded, so "&params={}" becomes a separate query
            // parameter next to svc, and only "sid" goes into the form body.
            put("svc", "core/logout&params={}")
            put("sid", sid)
        }
        val response = callPost(url, params)
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        val error = response.parseError()
        if (error != null) {
            return RemoteResponse(error)
        }
        return RemoteResponse(Unit)
    }

    /**
     * Creates a unit owned by userId with the given hardware type and returns the new id read from
     * the "item" object of the reply.
     */
    fun createUnit(
            userId: Long,
            name: String,
            hwId: Long,
            endpoint: String,
            sid: String
    ): Long {
        val params = Params().apply {
            put("svc", "core/create_unit")
            val paramsJson = JsonObject().apply {
                addProperty("creatorId", userId)
                addProperty("name", name)
                addProperty("hwTypeId", hwId)
                addProperty("dataFlags", 1)
            }.toString()
            put("params", paramsJson)
            put("sid", sid)
        }
        val url = "$endpoint/wialon/ajax.html"
        val response = callPost(url, params)
        val responseJson = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        responseJson.parseError()?.let { RemoteResponse<Unit>(it).checkError() }
        return responseJson!!.asJsonObject["item"].asJsonObject["id"].asLong
    }

    /**
     * Only queues the search call; nothing is sent until the builder is passed to batch. The same
     * builder is returned for chaining.
     */
    fun searchUnitsBatch(
            batchBuilder: BatchBuilder,
            hwId: Long
    ): BatchBuilder {
        batchBuilder.add(
                "core/search_items",
                getSearchUnitsParams(hwId),
                ErrorParser(Gson())
        )
        return batchBuilder
    }

    /**
     * Looks up the hardware type named HW_TYPE and builds a HwModel from the first array element,
     * taking its id, name and "tp", which getUnitsListAndPort returns as the port.
     */
    private fun getHw(sid: String, endpoint: String): HwModel {
        val params = Params().apply {
            put("svc", "core/get_hw_types")
            put("params", JsonObject().apply {
                addProperty("filterType", "name")
                add("filterValue", JsonArray().apply { add(HW_TYPE) })
                addProperty("includeType", false)
                addProperty("ignoreRename", true)
            }.toString())
            put("sid", sid)
        }
        val response = callPost("$endpoint/wialon/ajax.html", params)
        val responseJson = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        responseJson.parseError()?.let { RemoteResponse<Unit>(it).checkError() }
        return responseJson?.asJsonArray?.let { HwModel(
            (it[0] as JsonObject)["id"].asLong,
            (it[0] as JsonObject)["name"].asString,
            (it[0] as JsonObject)["tp"].asInt
        ) }!!

    }

    private fun getHwPortBatch(
            batch: BatchBuilder
    ): BatchBuilder {
        batch.add(
                "core/get_hw_types", JsonObject().apply {
            addProperty("filterType", "name")
            add("filterValue", JsonArray().apply { add(HW_TYPE) })
            addProperty("includeType", false)
            addProperty("ignoreRename", true)
        },
                ErrorParser(Gson())
        )
        return batch
    }

    /**
     * Queues a change of the unit's device type and unique id; the server checks the uid for
     * duplicates here, which createUnitAndUpdate handles as error 1002.
     */
    private fun updateUid(
            unitId: Long,
            uid: String,
            hwId: Long,
            batchBuilder: BatchBuilder
    ): BatchBuilder {
        batchBuilder.add(
                "unit/update_device_type", hashMapOf(
                "itemId" to JsonPrimitive(unitId),
                "deviceTypeId" to JsonPrimitive(hwId),
                "uniqueId" to JsonPrimitive(uid)
        ),
                ErrorParser(Gson())
        )
        return batchBuilder
    }

    private fun updateUnitPassword(
            unitId: Long,
            password: String,
            batchBuilder: BatchBuilder
    ): BatchBuilder {
        batchBuilder.add(
                "unit/update_access_password", hashMapOf(
                "itemId" to JsonPrimitive(unitId),
                "accessPassword" to JsonPrimitive(password)
        ),
                ErrorParser(Gson())
        )
        return batchBuilder
    }

    /**
     * Deletes a unit by id; an HTTP failure throws a typed exception and an API error is raised
     * through checkError, with nothing returned on success.
     */
    fun deleteUnit(
            unitId: Long,
            endpoint: String,
            sid: String
    ) {
        val params = Params().apply {
            put("svc", "item/delete_item")
            val paramsJson = JsonObject().apply {
                addProperty("itemId", unitId)
            }.toString()
            put("params", paramsJson)
            put("sid", sid)
        }
        val url = "$endpoint/wialon/ajax.html"
        val response = callPost(url, params)
        val responseJson = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        responseJson.parseError()?.let { RemoteResponse<Unit>(it).checkError() }
    }

    /**
     * Sends all queued calls as one core/batch request. On an API-level error the Batch is left
     * unparsed and the error is returned; otherwise the builder's own Batch is filled from the
     * reply and returned, so results are read from that object.
     */
    private fun batch(endpoint: String, batchBuilder: BatchBuilder, sid: String): RemoteResponse<Batch> {
        val url = "$endpoint/wialon/ajax.html"
        val params = Params().apply {
            put("svc", "core/batch")
            put("params", batchBuilder.build())
            put("sid", sid)
        }
        val response = callPost(url, params)
        val responseJson = response.body?.toJsonTree()
        if (!response.isSuccessful) {
            response.throwNetworkException()
        }
        val error = responseJson.parseError()
        if (error != null) {
            return RemoteResponse(error)
        }
        // Parsing mutates the Batch owned by the builder, so one builder should be sent only once.
        batchBuilder.batch.parse(responseJson!!)
        return RemoteResponse(batchBuilder.batch)
    }

    private fun updateUnitPhone(
            unitId: Long,
            phone: String,
            batchBuilder: BatchBuilder
    ): BatchBuilder {
        batchBuilder.add(
                "unit/update_phone", hashMapOf(
                "itemId" to JsonPrimitive(unitId),
                "phoneNumber" to JsonPrimitive(phone)
        ),
                ErrorParser(Gson())
        )
        return batchBuilder
    }

    /**
     * Search spec matching "avl_unit" items whose rel_hw_type_id equals hwId, sorted by system
     * name; "from" and "to" bound the range of returned items.
     */
    private fun getSearchUnitsParams(hwId: Long): JsonObject {
        val spec = JsonObject().apply {
            addProperty("itemsType", "avl_unit")
            addProperty("sortType", "sys_name")
            addProperty("propName", "rel_hw_type_id")
            addProperty("propValueMask", hwId)
            addProperty("or_logic", 0)
        }
        return JsonObject().apply {
            addProperty("flags", 0x103)
            addProperty("force", 1)
            addProperty("from", 0)
            addProperty("to", 4294967295)
            add("spec", spec)
        }
    }

    fun parseItem(jo: JsonObject): UnitModel {
        // Missing fields fall back to defaults: id 0 and empty strings for psw, uid and name.
        val id = jo.check("id", JsonElement::getAsLong) ?: 0L
        val psw = jo.check("psw", JsonElement::getAsString) ?: ""
        val uid = jo.check("uid", JsonElement::getAsString) ?: ""
        // Only "&lt;" and "&gt;" are unescaped. Other entities stay as received.
        var nm = jo.check("nm") {
            // For example "Tom &amp; &lt;1&gt;" becomes "Tom &amp; <1>".
            it.asString.replace("&lt;", "<").replace("&gt;", ">")
        } ?: ""
        return UnitModel(id, uid, psw, nm)
    }

    // Maps the HTTP status of a failed response to the matching exception
    private fun Response.throwNetworkException() {
        val code = code
        val message = message
        // Code and message are read before closing, so the connection is released before the
        // exception leaves.
        close()
        // Specific codes are matched before the ranges, so 404 gives NotFoundException, 418 gives
        // ClientException(418, message), 505 gives ServerException and 302 falls through to
        // NetworkException.
        throw when (code) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            in 400..499 -> ClientException(code, message)
            in 500..599 -> ServerException(code, message)
            else -> NetworkException(code, message)
        }
    }

    /**
     * Ordered key/value list used for both query strings and form bodies; duplicate keys are kept
     * in insertion order.
     */
    class Params() {

        private val pairs = mutableListOf<Pair<String, String>>()

        /**
         * Values are stored raw unless encodeValue is true, so the query string built by toString
         * carries them exactly as given.
         */
        fun put(key: String, value: String, encodeValue: Boolean = false) {
            pairs.add(key to if (encodeValue) value.encode() else value)
        }

        /**
         * Removes the first pair with this key from this list and returns it as a new one-pair
         * Params; if absent, returns an empty Params whose toString is "".
         */
        fun cut(key: String): Params {
            val pair = pairs.find { it.first == key }
            return if (pair != null) {
                Params().apply { put(pair.first, pair.second) }.also { pairs.remove(pair) }
            } else {
                Params()
            }
        }

        /**
         * The first pair is prefixed with "?" and the rest with "&", so [svc=core/batch, sid=x]
         * gives "?svc=core/batch&sid=x"; an empty list gives "".
         */
        override fun toString(): String {
            var invites = ""
            pairs.forEachIndexed { index: Int, pair: Pair<String, String> ->
                invites += if (index == 0) "?" else "&"
                invites += pair.pair()
            }
            return invites
        }

        /**
         * FormBody.Builder.add URL-encodes names and values, so form values are escaped while the
         * query string built by toString is not.
         */
        fun toRequestBody(): RequestBody {
            val formBodyBuilder = FormBody.Builder()
            pairs.forEach {
                formBodyBuilder.add(it.first, it.second)
            }
            return formBodyBuilder.build()
        }

        private fun String.encode() = URLEncoder.encode(this, "UTF-8")

        private fun Pair<String, String>.pair() = "$first=$second"

    }

    @Throws(IOException::class)
    fun callGet(url: String, params: Params? = null): Response {
        // Params are appended to the URL as a raw query string; execute blocks the calling thread
        // until the response arrives.
        val getUrl = url + (params?.toString() ?: "")
        val requestBuilder = Request.Builder()
        requestBuilder.url(getUrl)
        val request = requestBuilder.build()
        return okHttpClient.newCall(request).execute()
    }

    fun callPost(url: String, params: Params? = null): Response {
        val requestBuilder = Request.Builder()
        // "svc" goes into the query string, the remaining params into the form body
        if (params != null) {
            // cut removes "svc" from the caller's Params, so after this call the same object no
            // longer holds it and cannot be reused to make the same request again.
            requestBuilder.url(url + params.cut("svc"))
        } else {
            requestBuilder.url(url)
        }
        // OkHttp requires a body for POST, so an empty one is sent when there are no params.
        val body = params?.toRequestBody() ?: RequestBody.create(null, byteArrayOf())
        requestBuilder.post(body)
        val request = requestBuilder.build()
        return okHttpClient.newCall(request).execute()
    }

}
