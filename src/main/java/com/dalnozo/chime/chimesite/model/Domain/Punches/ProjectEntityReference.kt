package com.dalnozo.chime.chimesite.model.Domain.Punches

/**
 * The project a punch was made against ({id, displayName, entityType}); the same reference as
 * the Sites one, so both packages share one class.
 */
typealias ProjectEntityReference = com.dalnozo.chime.chimesite.model.Domain.Sites.ProjectEntityReference
