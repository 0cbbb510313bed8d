package com.jalberix.wiatag.data.remote.wialonapi

import java.io.IOException

/** An error the API answered in its JSON ("error" and "reason"). */
class EnterpriseException(val code: Int, message: String) : Exception(message)

/** A failed HTTP status; the message names the status so callers can show it. */
open class NetworkException(code: Int, message: String) : IOException("HTTP $code $message".trim())

open class ClientException(code: Int, message: String) : NetworkException(code, message)

open class ServerException(code: Int, message: String) : NetworkException(code, message)

class BadRequestException : ClientException(400, "Bad Request")

class UnauthorizedException : ClientException(401, "Unauthorized")

class ForbiddenException : ClientException(403, "Forbidden")

class NotFoundException : ClientException(404, "Not Found")

class InternalServerErrorException : ServerException(500, "Internal Server Error")

class BadGatewayException : ServerException(502, "Bad Gateway")

class ServiceUnavailableException : ServerException(503, "Service Unavailable")

class GatewayTimeoutException : ServerException(504, "Gateway Timeout")
