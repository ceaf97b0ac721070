/*
 * Declares no properties, so it only gives ContactRolesResult a type for its parentRecord value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ContactRoles.Models

class ParentRecord
