/*
 * Defines an OkHttp interceptor that forwards each request unchanged down the chain and returns
 * its response untouched.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors

import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        System.nanoTime()

        val response = chain.proceed(request)

        return response
    }
}
