package sg.bigo.svcapi.client;

import sg.bigo.svcapi.push.PushService;

/**
 * The linkd protocol client as the follow module holds it: a source of pushed packets.
 */
public interface ProtocolClient extends PushService {
}
