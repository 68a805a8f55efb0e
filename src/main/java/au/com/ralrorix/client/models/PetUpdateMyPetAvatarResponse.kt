/*
 * Carries the reply to an avatar update: a message, a result flag and the affected Pet, each
 * mapped by its JSON key.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetUpdateMyPetAvatarResponse(@Json(name="message")
                                var message : String?=null,
                                @Json(name="result")
                                var result : Boolean?=null,
                                @Json(name="payload")
                                var payload : Pet?=null)
