package sg.bigo.drarimex.iheima.content.db;

/**
 * Unchecked error for a stored row or a message whose data does not fit the table it goes to.
 */
public class InvalidDataException extends RuntimeException {

    /**
     * Fixed serialization id; the class adds no fields.
     */
    private static final long serialVersionUID = 1L;

    public InvalidDataException(String message) {
        super(message);
    }
}
