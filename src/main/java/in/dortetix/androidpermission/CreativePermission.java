package in.dortetix.androidpermission;

/**
 * Held by MainActivity as a field; nothing calls it yet.
 */
class CreativePermission {
}
