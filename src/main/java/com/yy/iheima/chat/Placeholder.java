/*
 * Empty package-private class with no fields or methods.
 */
package com.yy.iheima.chat;

class Placeholder {
}
