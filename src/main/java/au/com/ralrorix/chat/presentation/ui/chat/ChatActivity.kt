package au.com.ralrorix.chat.presentation.ui.chat

const val EXTRA_FRIEND = "extra_friend"
const val EXTRA_FRIEND_ID = "extra_friend_id"
const val EXTRA_USER_ID = "extra_user_id"
const val EXTRA_CHAT = "extra_chat"
const val EXTRA_CHAT_ID = "extra_chat_id"
/**
 * Request code and its matching result code for starting the chat screen and returning from it.
 */
const val REQ_CODE_CHAT = 1888
const val RES_CODE_CHAT = 2888
const val FILE_TYPE_IMAGE = "image"
const val FILE_TYPE_VIDEO = "video"
const val FILE_TYPE_FILE = "file"
