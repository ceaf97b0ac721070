/*
 * Declares an asynchronous logo fetch whose callback receives a bitmap or null.
 */
package com.dalnozo.chime.chimesite.model.Domain.Organisations

import android.graphics.Bitmap

interface IOrganisationRepository
{
    fun GetLogo(callback: (Bitmap?) -> Unit);
}
