/*
 * Keeps an IpCallController reference as an IpCallHooks implementation; it declares no methods.
 */
package sg.bigo.sdk.call.ip;

class ConnectionHolder implements IpCallController.IpCallHooks {

    final IpCallController controller;

    ConnectionHolder(IpCallController controller) {
        this.controller = controller;
    }
}
