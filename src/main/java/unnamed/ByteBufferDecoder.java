package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferDecoder implements um2<yx0, byte[]> {
   @Override
   @d02
   public fm2<byte[]> decode(@zy1 fm2<yx0> type, @zy1 e32 options) {
      // The resource's buffer is passed to nd and the result wrapped in yd.
      ByteBuffer byteBuffer = type.get().Wwwwwwwwwwwwwwwwwwwwwwwwwwwww();
      return new yd(nd.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(byteBuffer));
   }
}
