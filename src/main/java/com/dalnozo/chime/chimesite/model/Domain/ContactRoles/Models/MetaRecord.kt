/*
 * Declares no properties, so it only gives ContactRolesResult a type for its metaRecord value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

class MetaRecord
