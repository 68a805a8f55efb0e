package au.com.ralrorix.chat.presentation.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.ralrorix.chat.domain.model.CFile
import au.com.ralrorix.chat.domain.model.ChatMessage
import au.com.ralrorix.chat.domain.model.DChat
import au.com.ralrorix.chat.domain.model.mapToFCMFile
import au.com.ralrorix.chat.domain.repository.ChatRepository
import au.com.ralrorix.chat.domain.repository.FileUploadRepository
import au.com.ralrorix.chat.domain.repository.ImageRepository
import au.com.ralrorix.network.ErrorHandler
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.setError
import au.com.ralrorix.presentation.setLoading
import au.com.ralrorix.presentation.setSuccess
import au.com.ralrorix.presentation.utill.Paging
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/**
 * The server's side of the chats: the paged chat list, the chat head of one conversation and the
 * uploads of its attachments.
 */
class ChatViewModel(
    private val chatRepository: ChatRepository,
    private val fileUploadRepository: FileUploadRepository,
    private val imageRepository: ImageRepository
) : ViewModel() {

    private val liveChatsListData = MutableLiveData<Resource<List<DChat>>>()
    private val liveChatData = MutableLiveData<Resource<DChat>>()
    private val liveFileData = MutableLiveData<Resource<ChatMessage>>()
    private val compositeDisposable = CompositeDisposable()
    private var currentPage = 1
    private var lastPage: Int? = null
    private var isLoading = false
    private var searchQuery: String? = null

    fun getLiveChatsListData(): LiveData<Resource<List<DChat>>> = liveChatsListData

    /** The chat head of the open conversation, once the server knows it. */
    fun getLiveChatData(): LiveData<Resource<DChat>> = liveChatData

    /** An uploaded attachment, as the message that carries it. */
    fun getLiveFileData(): LiveData<Resource<ChatMessage>> = liveFileData

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun getCurrentPage(): Int = currentPage

    fun isLastPage(): Boolean = currentPage == lastPage

    fun isLoading(): Boolean = isLoading

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    /** Fetches the current page of my chats, filtered by the search query. */
    fun getChatsList() {
        compositeDisposable.add(
            chatRepository.chatGet(searchQuery, Paging.perPage, currentPage)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    isLoading = true
                    liveChatsListData.setLoading()
                }
                .doAfterTerminate { isLoading = false }
                .subscribe({
                    lastPage = it.paginator?.lastPage ?: currentPage
                    liveChatsListData.setSuccess(it.payload.orEmpty())
                }, { e ->
                    liveChatsListData.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    /** Deletes the chat on the server. */
    fun removeRecent(userId: String, chatId: String) {
        compositeDisposable.add(
            chatRepository.chatIdDelete(chatId.toInt())
                .subscribeOn(Schedulers.io())
                .subscribe({}, { e -> liveChatsListData.setError(ErrorHandler.getApiErrorMessage(e)) })
        )
    }

    /** Finds the chat between the two users and marks it read for me; an unknown chat stays null. */
    fun openChat(userId: String, friendId: String) {
        compositeDisposable.add(
            chatRepository.getChatInfo(userId, friendId)
                .flatMap { chat -> chatRepository.chatIdPut(chat.id!!.toInt()).map { chat } }
                .subscribeOn(Schedulers.io())
                .subscribe({ liveChatData.setSuccess(it) }, { e ->
                    liveChatData.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    /** Records a message from userId on the server: creates the chat head or updates it, unread for the friend. */
    fun updateChatHead(chat: DChat?, userId: String, friendId: String) {
        val creatorId = (chat?.creatorId ?: userId).toInt()
        val receiverId = (chat?.receiverId ?: friendId).toInt()
        compositeDisposable.add(
            (if (chat == null) chatRepository.chatPost(creatorId, receiverId, friendId.toInt())
            else chatRepository.chatUpdatePut(creatorId, receiverId, friendId.toInt()))
                .subscribeOn(Schedulers.io())
                .subscribe({ liveChatData.setSuccess(it) }, { e ->
                    liveChatData.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    /** Uploads a picture; the message carries its address. */
    fun uploadImage(file: File) {
        compositeDisposable.add(
            imageRepository.uploadFile(file.toPart("image"))
                .map { ChatMessage(message = file.name, file = CFile(it.url, it.url, it.id), fileType = FILE_TYPE_IMAGE) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { liveFileData.setLoading() }
                .subscribe({ liveFileData.setSuccess(it) }, { e ->
                    liveFileData.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    /** Uploads a video (with its thumbnail, if any) or a document of fileType. */
    fun uploadFile(file: File, thumbnail: File?, fileType: String) {
        compositeDisposable.add(
            fileUploadRepository.uploadFile(file.toPart("file"), thumbnail?.toPart("thumbnail"))
                .map { ChatMessage(message = file.name, file = it.mapToFCMFile(), fileType = fileType) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { liveFileData.setLoading() }
                .subscribe({ liveFileData.setSuccess(it) }, { e ->
                    liveFileData.setError(ErrorHandler.getApiErrorMessage(e))
                })
        )
    }

    private fun File.toPart(field: String) =
        MultipartBody.Part.createFormData(field, name, RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"), this))

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
