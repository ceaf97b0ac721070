/**
 * Holds one referenced entity's id, type, name, description and two flags; every field is
 * read-only.
 */
data class TagEntityReferences(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)
