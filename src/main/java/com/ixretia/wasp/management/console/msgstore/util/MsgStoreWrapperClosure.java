/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixretia.wasp.management.console.msgstore.util;

class MsgStoreWrapperClosure {
}
