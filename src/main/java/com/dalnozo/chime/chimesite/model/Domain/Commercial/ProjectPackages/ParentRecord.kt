/*
 * Declares a class with no properties, so its instances hold no data.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.ProjectPackages

class ParentRecord
