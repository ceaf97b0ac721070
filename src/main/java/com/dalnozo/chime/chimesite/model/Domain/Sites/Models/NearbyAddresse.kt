/*
 * Declares an empty class with no members; equality falls back to object identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

class NearbyAddresse
