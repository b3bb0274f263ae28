/*
 * Adapts a DvbDecoder to SimpleSubtitleDecoder by pushing each sample through the parser's input
 * and output buffer queues and waiting for the answer. decode optionally flushes the parser,
 * copies the bytes into a dequeued input buffer and queues it. It then waits for an output buffer
 * and wraps its cues at time 0 in a DvbSubtitle. release shuts down both the base decoder and the
 * parser.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import java.util.List;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {
    private final DvbDecoder parser;

    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        this.parser = new DvbDecoder(initializationData);
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        if (reset) {
            this.parser.flush();
        }
        // The served decoder decodes on its own thread: queue the sample and wait for its cues.
        SubtitleInputBuffer input = this.parser.dequeueInputBuffer();
        // Grows the buffer when needed so that size bytes fit before the put.
        input.ensureSpaceForWrite(size);
        input.data.put(data, 0, size);
        // Switches the buffer from writing to reading before it is queued.
        input.flip();
        this.parser.queueInputBuffer(input);
        SubtitleOutputBuffer output;
        // Blocks the calling thread, yielding each turn, until the parser emits an output buffer.
        while ((output = this.parser.dequeueOutputBuffer()) == null) {
            Thread.yield();
        }
        // The cue list is taken before release() hands the output buffer back to the parser.
        List<Cue> cues = output.getCues(0);
        output.release();
        return new DvbSubtitle(cues);
    }

    @Override
    public void release() {
        super.release();
        this.parser.release();
    }
}
