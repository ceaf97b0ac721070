/*
 * Declares a file-private extension function named not on Int.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors

private fun Int.not(): Nothing = TODO("not implemented")
