/*
 * Describes a page position, with every field nullable and defaulting to null.
 */
package au.com.ralrorix.chat.domain.model

data class Paginator(
    var currentPage: Int?=null,
    var perPage: Int?=null,
    var to: Int?=null
)
