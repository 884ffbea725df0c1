package unnamed;

/** Listens to a call's progress; NONE hears nothing. */
public class CallEvents {
    public static final CallEvents NONE = new CallEvents();
}
