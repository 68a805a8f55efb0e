// Stand-in for Mp4Composer (not served here): the members this app calls, written for it.
package com.daasuu.mp4compose

/** Output video format; AUTO keeps the source's. The stand-in records it but does not transcode. */
enum class VideoFormatMimeType(val format: String) {
    HEVC("video/hevc"),
    AVC("video/avc"),
    MPEG4("video/mp4v-es"),
    H263("video/3gpp"),
    AUTO("")
}
