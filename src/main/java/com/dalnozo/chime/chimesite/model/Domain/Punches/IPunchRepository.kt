/*
 * Contract for posting a punch, with the response delivered through a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

interface IPunchRepository
{
    fun PostPunch(punch: Punch, callback: (PunchResposne?) -> Unit)
}
