package sg.bigo.drarimex.sdk.proto.reward;

/**
 * The call-back activation request: the flag list request (uri 0x000bc2c8) under the name its
 * sender uses; its answer is a BalanceAck.
 */
public class UserCallbackActiveReq extends FlagListRequest {
}
