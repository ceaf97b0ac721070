/*
 * Declares how trades are loaded: the result comes back later through a callback taking an
 * Outcome.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Trades.Models.Trade

import java.util.ArrayList

interface ITradeRepository {
    fun GetAll(callback: (Outcome<ArrayList<Trade>>) -> Unit)
}
