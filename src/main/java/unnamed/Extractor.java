package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import java.io.IOException;

/**
 * sniff reads from the input and may throw IOException. init and release declare no checked
 * exceptions.
 */
public interface Extractor {

  /**
   * Returns whether the extractor can extract media from the {@link
   * com.google.android.exoplayer2.extractor.ExtractorInput}.
   *
   */
  boolean sniff(com.google.android.exoplayer2.extractor.ExtractorInput input) throws IOException;

  /**
   * Initializes the extractor with an {@link ExtractorOutput}.
   *
   */
  void init(ExtractorOutput output);

  /** Releases the extractor. */
  void release();
}
