package unnamed;

/** The result of decoding one subtitle sample. */
public interface Subtitle {
}
