package bralalix.bavanpatidarsamaj.retro

import bralalix.bavanpatidarsamaj.model.Apis
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client on the same base URL as the Volley calls.
 */
object RetrofitClient {

    fun getClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Apis.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
