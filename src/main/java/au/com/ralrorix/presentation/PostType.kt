/*
 * Encodes post kinds as integers: -1 for none, 1 for video and 2 for image.
 */
package au.com.ralrorix.presentation

object PostType {
    const val NONE = -1
    const val VIDEO = 1
    const val IMAGE = 2
}
