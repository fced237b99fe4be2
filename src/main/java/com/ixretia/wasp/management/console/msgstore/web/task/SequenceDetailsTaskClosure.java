/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixretia.wasp.management.console.msgstore.web.task;

class SequenceDetailsTaskClosure {
}
