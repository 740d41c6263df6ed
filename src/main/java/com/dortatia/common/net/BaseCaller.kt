package com.dortatia.common.net

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络请求: one Retrofit service of type T under baseUrl, built on first use of api (or init()).
 * printLog prints each request; retryOnFailure lets OkHttp retry a request whose connection failed.
 */
open class BaseCaller<T>(
    private val baseUrl: String,
    private val service: Class<T>,
    private val printLog: Boolean,
    private val retryOnFailure: Boolean = true
) {

    val api: T by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(retryOnFailure)
        if (printLog) client.addInterceptor { chain ->
            println("--> " + chain.request().method() + " " + chain.request().url())
            chain.proceed(chain.request())
        }
        Retrofit.Builder()
            .baseUrl(address(baseUrl))
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }

    fun init() {
        api
    }

    companion object {
        /**
         * The one setting that points the app's fixed addresses at another server: the system
         * property server.url (e.g. http://127.0.0.1:8071/). Only scheme, host and port are taken
         * from it; each address keeps its own path.
         */
        fun address(url: String): String {
            val server = System.getProperty("server.url") ?: return url
            val origin = HttpUrl.get(server)
            return HttpUrl.get(url).newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString()
        }
    }
}
