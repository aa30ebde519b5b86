package sg.bigo.svcapi.proto;

/**
 * A service statistics record sent through the service client.
 */
public interface SvcMarshallable extends Marshallable {
}
