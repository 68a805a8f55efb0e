/*
 * Holds the details of a file attached to a chat message, with every field nullable.
 */
package au.com.ralrorix.chat.domain.model

data class DMessageFile(
    var uuid: String?=null,
    var url: String?=null,
    var thumbnailUrl: String?=null,
    var type:String?=null
)
