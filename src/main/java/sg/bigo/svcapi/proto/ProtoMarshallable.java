package sg.bigo.svcapi.proto;

/**
 * A statistics record that the stat service marshalls into its report packets.
 */
public interface ProtoMarshallable extends Marshallable {
}
