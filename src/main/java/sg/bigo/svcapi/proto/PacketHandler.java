package sg.bigo.svcapi.proto;

/**
 * A packet listener registered for the replies of several uris at once.
 */
public interface PacketHandler extends PacketListener {
}
