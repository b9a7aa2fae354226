/*
 * Wraps a set of permissions and answers whether a given one is a member.
 */
package permission

class PermissionSet(
    private val permissions: Set<Permission>,
) {
    fun has(permission: Permission): Boolean = permission in permissions
}
