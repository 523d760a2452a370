/*
 * Package-private enum with three constants: GRANTED, DENIED and NOT_FOUND.
 */
package com.pelvano.raidersapp.permission;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
