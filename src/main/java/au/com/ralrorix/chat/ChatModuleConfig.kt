package au.com.ralrorix.chat

/**
 * Constants of chat module will be define in this object
 */
object ChatModuleConfig {

    /**
     * maximum duration for trimmed video
     */
    const val maxVideoTrimDuration: Int=60

    /**
     * Default file path for video file
     */
    const val destinationPath: String = "/storage/emulated/0/Movies/"
}
