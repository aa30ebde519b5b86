/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.yy.iheima.chatroom;

class ChatRoomStub {
}
