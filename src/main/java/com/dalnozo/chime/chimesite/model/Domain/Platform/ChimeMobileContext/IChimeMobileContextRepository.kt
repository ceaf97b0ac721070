/*
 * Declares an empty repository interface, so implementers need provide no members.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

interface IChimeMobileContextRepository {
}
