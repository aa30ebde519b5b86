package sg.bigo.svcapi;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * A connection to the servers through which the modules send their requests and receive the
 * packets of the uris they register for. The alias methods at the end are the other names under
 * which the modules call the same operations.
 */
public interface Connection {

    boolean isConnected();

    boolean isConnecting();

    /** Sends a whole packet; false when there is no connection to send it on. */
    boolean send(ByteBuffer data);

    /** Sends a request whose answer is expected under resUri. */
    void send(ByteBuffer data, int resUri);

    /** Sends a request whose answer is expected under resUri, with a send option. */
    default void send(ByteBuffer data, int resUri, int option) {
        // By default the option is dropped. An implementation that honours it must override this
        // method.
        send(data, resUri);
    }

    /** Sends at once when connected and queues nothing otherwise. */
    default boolean trySend(ByteBuffer data, int resUri) {
        // By default resUri is ignored and no answer is awaited. The result is that of send(data).
        return send(data);
    }

    /** Adds a listener for the packets of uri; one listener is kept once per uri. */
    void registerHandler(int uri, PacketListener listener);

    void unregisterHandler(int uri, PacketListener listener);

    /** The next request sequence number. */
    int nextSeq();

    // ---------------------------------------------------------------- aliases

    default void register(int uri, PacketListener listener) {
        // Every alias only delegates. Override the base methods, not the aliases, so that all
        // names behave alike.
        registerHandler(uri, listener);
    }

    default void registerListener(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void registerPacketListener(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void registerPushHandler(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void registerUriHandler(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void regPushHandler(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void regUriHandler(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void addListener(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    default void addPacketListener(int uri, PacketListener listener) {
        registerHandler(uri, listener);
    }

    /**
     * Each call takes a new sequence number, even under names such as getSeqId.
     */
    default int generateSeq() {
        return nextSeq();
    }

    default int getNextSeqId() {
        return nextSeq();
    }

    default int getSeqId() {
        return nextSeq();
    }

    default int nextSeqId() {
        return nextSeq();
    }

    default int newSeqId() {
        return nextSeq();
    }

    default void sendRequest(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendOnChannel(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendWithOption(ByteBuffer data, int resUri, int option) {
        send(data, resUri, option);
    }

    /**
     * No priority is applied here. This is the same as send(data, resUri).
     */
    default void sendWithPriority(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendWithResponse(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendWithResUri(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendPacket(ByteBuffer data, int resUri) {
        send(data, resUri);
    }

    default void sendPacket(ByteBuffer data, int resUri, int option) {
        send(data, resUri, option);
    }

    /**
     * No retry is made here. This is the same as send(data, resUri, option).
     */
    default void sendWithRetry(ByteBuffer data, int resUri, int option) {
        send(data, resUri, option);
    }

    /**
     * This one-argument form returns whether the packet went out. The two-argument forms return
     * nothing.
     */
    default boolean sendPacket(ByteBuffer data) {
        return send(data);
    }

    default boolean sendNoResponse(ByteBuffer data) {
        return send(data);
    }

    default boolean sendOneWay(ByteBuffer data) {
        return send(data);
    }
}
