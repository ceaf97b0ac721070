/**
 * Holds one referenced entity's id, type, name, description and two stored flags, compared by
 * value.
 */
data class CreatedById(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
