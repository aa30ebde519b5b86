package sg.bigo.svcapi.proto;

/**
 * A request or response message of the service API, framed with a uri by ProtoMarshaller.
 */
public interface ProtoMessage extends Marshallable {
}
