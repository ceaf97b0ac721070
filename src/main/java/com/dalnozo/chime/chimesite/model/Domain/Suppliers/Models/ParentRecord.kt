/*
 * Empty class without fields, so equality falls back to object identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

class ParentRecord
