package au.com.ralrorix.app.presentation.utill

import au.com.ralrorix.app.domain.model.DGender

/**
 * Lists the app keeps locally instead of loading them from the server.
 */
class TempData {

    /**
     * The pet sexes, ordered by id from 1; the id is what the server stores as a pet's sex.
     */
    fun getGenderData(): List<DGender> = listOf(
        DGender(1, "Male"),
        DGender(2, "Female")
    )
}
