/*
 * Package-private class with no fields; its one constructor does nothing.
 */
package sg.bigo.svcapi.util;

class EmptyHolder {

    EmptyHolder() { }
}
