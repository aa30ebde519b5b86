/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.yy.iheima.contact;

class EmptyContactStub {
}
