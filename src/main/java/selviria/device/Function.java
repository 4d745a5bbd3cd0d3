package selviria.device;

/** A piece of work that LooperTask and SingleLooperTask run now or later. */
public interface Function {
    void invoke();
}
