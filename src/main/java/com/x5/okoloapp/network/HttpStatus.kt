/*
 * Maps error categories to numeric HTTP status codes, with UNKNOWN carrying -1.
 */
package com.x5.okoloapp.network

enum class HttpStatus(val statusCode: Int) {
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    NO_PERMISSIONS(403),
    SERVER_ERROR(500),
    UNKNOWN(-1)
}
