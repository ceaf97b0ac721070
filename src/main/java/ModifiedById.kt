/**
 * Holds one referenced entity's id, type, name, description and two flags; the flags are stored as
 * given, not computed from other fields.
 */
data class ModifiedById(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
