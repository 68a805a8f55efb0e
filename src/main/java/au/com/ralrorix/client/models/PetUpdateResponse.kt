/*
 * Holds a pet-update reply with a message, a result flag and a Pet payload, where every property
 * is nullable and defaults to null.
 */
package au.com.ralrorix.client.models

import com.squareup.moshi.Json

data class PetUpdateResponse(@Json(name="message")
                             var message : String?=null,
                             @Json(name="result")
                             var result : Boolean?=null,
                             @Json(name="payload")
                             var payload : Pet?=null)
