/*
 * Fetches a multipass token for an id and guid, sending a fixed client tag and unwrapping the
 * response body.
 */
package wallet

import api.ApiServices
import com.torlanix.data.model.multipass.MultiPassData
import com.torlanix.retrofit.ResponseUtils

class MultipassRepo {
    suspend fun getMultiPassToken(id: Int, guid: String): MultiPassData {
        return ResponseUtils.getBody(ApiServices.loginApiService.getMultiPassToken(id, guid, "AndroidApp"))
    }
}
