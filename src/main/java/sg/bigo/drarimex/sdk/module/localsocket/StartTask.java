package sg.bigo.drarimex.sdk.module.localsocket;

/**
 * Held once by the server, so removeCallbacks drops a pending restart.
 */
class StartTask implements Runnable {
    final LocalServerManager server;

    StartTask(LocalServerManager localSocketServer) {
        this.server = localSocketServer;
    }

    @Override
    public void run() {
        this.server.startServer();
    }
}
