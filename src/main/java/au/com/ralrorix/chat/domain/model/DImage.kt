/*
 * Plain mutable holder for an image's id, timestamps, remote url and local path.
 */
package au.com.ralrorix.chat.domain.model

data class DImage(var id: String? = null,
              var createdAt: String? = null,
              var updatedAt: String? = null,
              var url: String? = null,
              var localPath: String? = null)
