package au.com.ralrorix.app.presentation.home

import au.com.ralrorix.app.FeatureSession
import au.com.ralrorix.app.data
import au.com.ralrorix.app.presentation.posts.PetPostViewModel
import au.com.ralrorix.client.models.PetPostRequest
import au.com.ralrorix.network.SupportInterceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    @get:Rule
    val session = FeatureSession()

    /** A video post made as AddPostActivity makes it, of "not my pet". */
    private fun post(caption: String): Int {
        val mp4 = byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray()
        val video = MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
        val vm = session.get<PetPostViewModel>()
        vm.addNewPetPost(PetPostRequest("clip", 0, session.user.id, video, caption, -37.81, 144.96, "Australia", "Melbourne", "Victoria", 1))
        return vm.addPostLiveData.data().id!!
    }

    /** Pages as FeedFragment's scroll listener does, from page 1 until isLastPage; the ids seen. */
    private fun HomeViewModel.walk(fetch: HomeViewModel.() -> Unit): List<Int> {
        currentPage = 1
        fetch()
        val seen = petPostLiveData.data().payload!!.map { it.id!! }.toMutableList()
        while (currentPage != lastPage && currentPage < 50) {
            currentPage += 1
            fetch()
            seen += petPostLiveData.data().payload!!.map { it.id!! }
        }
        return seen
    }

    @Test
    fun feedPagingStopsAtTheLastPage() {
        val mine = (1..16).map { post("paging") }
        val vm = session.get<HomeViewModel>()
        vm.type = 1

        val seen = vm.walk { getAllPetPosts() }
        assertTrue(seen.containsAll(mine))
        assertEquals(seen.size, seen.toSet().size)
        assertEquals(vm.lastPage, vm.currentPage)
        assertTrue(vm.petPostLiveData.data().payload!!.isNotEmpty())
        // The page after the last one is empty: paging stopped neither early nor late.
        vm.currentPage += 1
        vm.getAllPetPosts()
        assertEquals(0, vm.petPostLiveData.data().payload!!.size)
    }

    @Test
    fun aPageWhoseRequestFailedIsAskedForAgainOnTheNextScroll() {
        (1..16).forEach { post("retry") }
        val vm = session.get<HomeViewModel>()
        vm.type = 1
        vm.getAllPetPosts()
        // The next page is asked for while the session is refused, then again once it is back.
        session.get<SupportInterceptor>().accessToken = "expired"
        vm.currentPage += 1
        vm.getAllPetPosts()
        session.signIn(session.user)
        vm.currentPage += 1
        vm.getAllPetPosts()
        vm.petPostLiveData.data()
        assertEquals(2, vm.currentPage)
    }
}
