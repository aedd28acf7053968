/*
 * Retrofit implements this interface as a GET of VILLAGE_LIST on the client's base URL, parsed
 * into VillageListModel.
 */
package bralalix.bavanpatidarsamaj.retro

import bralalix.bavanpatidarsamaj.model.villageList.VillageListModel
import retrofit2.Call
import retrofit2.http.GET

interface ApiInterface {

    @GET("VILLAGE_LIST")
    fun get_VillageList(): Call<VillageListModel>
}
