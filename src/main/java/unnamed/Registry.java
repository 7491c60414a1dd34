package unnamed;

/**
 * The id -> StatusCode table (keys are Integer ids).
 */
public final class Registry {
    public static Registry2 statusCodes = new Registry2();
}
