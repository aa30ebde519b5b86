package com.yy.sdk.protocol.chatroom;

/**
 * The answer to ending a mic status subscription, matched by room (uri 2054275); the same fields as PCS_SubscribeMicStatusAck.
 */
public class PCS_CancelSubscribeMicStatusAck extends PCS_SubscribeMicStatusAck {
}
