/*
 * Wraps HttpURLConnection for JSON calls to the relay. get, post and put all go through request,
 * which opens a connection with the short read timeout, writes the body if there is one, and
 * parses a 2xx reply as a single JSON object. openStream keeps the connection open instead and
 * returns a reader with the longer timeout. Any status outside 2xx goes through refusal, which
 * turns the error body into a RelayException.
 */
package com.galmevo.everus.data.network

import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Plain HTTP and JSON to the relay. Requests time out instead of hanging; a refusal (any status
 * outside 2xx) throws RelayException with the relay's error code.
 */
class RelayClient(baseUrl: String) {

    /**
     * The trailing slash matters because URL(base, path) resolves relatively. With a base ending
     * in /api, the path devices resolves to /devices and api is dropped; with /api/ it resolves to
     * /api/devices. A path that starts with / would replace the base path either way.
     */
    private val base = URL(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")

    fun get(path: String): JSONObject = request("GET", path, null)

    fun post(path: String, body: JSONObject): JSONObject = request("POST", path, body)

    fun put(path: String, body: JSONObject): JSONObject = request("PUT", path, body)

    /**
     * Opens a long-lived stream of one JSON event per line. A silence longer than the read timeout
     * (the relay writes a blank keep-alive line every few seconds) ends it with an IOException.
     */
    fun openStream(path: String): BufferedReader {
        // The connection is not disconnected here; the caller owns the returned reader and closes
        // it when done.
        val connection = open("GET", path, STREAM_READ_TIMEOUT_MS)
        val status = connection.responseCode
        if (status !in 200..299) throw refusal(connection, status)
        return connection.inputStream.bufferedReader()
    }

    private fun request(method: String, path: String, body: JSONObject?): JSONObject {
        val connection = open(method, path, READ_TIMEOUT_MS)
        try {
            if (body != null) {
                // doOutput has to be set before outputStream is used, and the body must be written
                // before responseCode is read, because reading the code sends the request.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // toByteArray encodes as UTF-8, which matches the charset in the header.
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = connection.responseCode
            // The status is checked before inputStream is read. For codes of 400 and above,
            // reading inputStream throws, and the checked path reads errorStream instead.
            if (status !in 200..299) throw refusal(connection, status)
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            // Runs after success, after a refusal and after an IOException alike.
            connection.disconnect()
        }
    }

    private fun open(method: String, path: String, timeout: Int): HttpURLConnection =
        (URL(base, path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = timeout
            setRequestProperty("Accept", "application/json")
        }

    private fun refusal(connection: HttpURLConnection, status: Int): RelayException {
        // When there is no error body, the empty text fails to parse and the fallbacks below
        // apply.
        val text = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
        val body = try {
            JSONObject(text)
        } catch (e: Exception) {
            JSONObject()
        }
        // Example: a 404 with the body "Not found" gives error http_404 and message "Not found". A
        // body of {"error":"unknown_device"} with no message field gives that code, and the raw
        // JSON text becomes the message.
        return RelayException(status, body.optString("error", "http_$status"), body.optString("message", text), body)
    }

    /**
     * Connecting always has 5 s. Calls get 15 s to read, and streams get 30 s, which outlasts the
     * relay's keep-alive gaps.
     */
    private companion object {
        const val CONNECT_TIMEOUT_MS = 5_000
        const val READ_TIMEOUT_MS = 15_000
        const val STREAM_READ_TIMEOUT_MS = 30_000
    }
}

/**
 * The relay answered with an error; error is its code, such as "unknown_device".
 */
class RelayException(val status: Int, val error: String, message: String, val body: JSONObject) :
    Exception(message.ifEmpty { "$error ($status)" })
