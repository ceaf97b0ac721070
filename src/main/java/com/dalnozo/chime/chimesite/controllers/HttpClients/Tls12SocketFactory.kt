/*
 * Wraps an SSL socket factory so that each socket it creates has TLS 1.2 added to its enabled
 * protocols. It also provides an OkHttpClient.Builder extension that installs this wrapper on
 * older Android versions. Every createSocket overload delegates to the wrapped factory and then
 * patches the result, while cipher suites come straight from the delegate.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients

import android.os.Build
import android.util.Log

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.TlsVersion

class Tls12SocketFactory(
    private val delegate: SSLSocketFactory
) : SSLSocketFactory() {

    override fun getDefaultCipherSuites() = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites() = delegate.supportedCipherSuites
    override fun createSocket(
        s: Socket, host: String, port: Int, autoClose: Boolean
    ) = patchForTls12(
        delegate.createSocket(s, host, port, autoClose)
    )

    override fun createSocket(host: String, port: Int) =
        patchForTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) =
        patchForTls12(
            delegate.createSocket(host, port, localHost, localPort)
        )

    override fun createSocket(host: InetAddress, port: Int) =
        patchForTls12(delegate.createSocket(host, port))

    override fun createSocket(
        address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int
    ) = patchForTls12(
        delegate.createSocket(address, port, localAddress, localPort)
    )

    private fun patchForTls12(socket: Socket) = socket.apply {
        if (this is SSLSocket) with(this) {
            // Appends to the existing protocol list rather than replacing it, so [TLSv1] becomes
            // [TLSv1, TLSv1.2]; non-SSL sockets pass through unchanged.
            enabledProtocols = enabledProtocols + TlsVersion.TLS_1_2.javaName()
        }
    }

    companion object {
        /**
         * Computed once on first use; a null KeyStore makes the factory use the system's default
         * trusted certificates, and first() throws if no X509 manager exists.
         */
        private val trustManager: X509TrustManager by lazy {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .first { it is X509TrustManager }
                .let { it as X509TrustManager }
        }

        // Older devices support TLS 1.2 but don't enable it by default
        @JvmStatic
        fun OkHttpClient.Builder.enableTls12() = apply {
            // LOLLIPOP_MR1 is API 22, so only API 21 and lower are patched, and newer builders are
            // returned unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    val sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName())
                    sslContext.init(
                        null,
                        arrayOf<TrustManager>(trustManager),
                        null
                    )
                    // OkHttp is given the same trust manager that backs the SSLContext, alongside
                    // the wrapped factory.
                    sslSocketFactory(Tls12SocketFactory(sslContext.socketFactory), trustManager)
                } catch (e: Exception) {
                    // On any failure the builder keeps its default socket factory.
                    Log.e(e.toString(), "Error while setting TLS 1.2 compatibility")
                }
            }
        }
    }
}
