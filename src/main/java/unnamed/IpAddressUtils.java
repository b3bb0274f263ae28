/*
 * Converts between IPv4 text, 32-bit ints, 4-byte arrays and short strings held in ints, all
 * through the shared bytesToInt and intToBytes pair. The IP methods pack bytes little-endian, so
 * the first octet becomes the lowest byte, while the other helpers default to big-endian. Failures
 * surface as IllegalArgumentException, as a printed stack trace with null, or as -1 from
 * charToInt.
 */
package unnamed;

import com.cynoria.android.privacy.PrivacyProxyCall;

import java.net.InetAddress;

/**
 * 进行IP地址各种格式转换的工具类
 *
 * */
public class IpAddressUtils {
    /**
     *  ip转int
     *  @return 成功返回int数值,失败抛出IllegalArgumentException
     *  */
    public static int ipStringToInt(String ipString) throws IllegalArgumentException{
        try{
            return bytesToInt(PrivacyProxyCall.Proxy.getAddress(InetAddress.getByName(ipString)),true);
        }catch (Exception e) {
            // Resolution errors and non-4-byte addresses such as IPv6, rejected by bytesToInt, all
            // end here.
            String exceptionString=ipString+" is invalid IP";
            throw new IllegalArgumentException(exceptionString);
        }
    }
    /**
     *  int转ip String类型
     * @return 转换失败会打印异常并返回null
     *  */
    public static String intToIpString(int ipInt){
        try {
            // Unpacks little-endian to mirror ipStringToInt, so the lowest byte becomes the first
            // octet.
            return PrivacyProxyCall.Proxy.getHostAddress(InetAddress.getByAddress(intToBytes(ipInt, true)));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     *  将int值转换为字符串
     * @return 转换失败会打印异常并返回null
     *  */
    public static String intToString(int intValue,String charsetName){
        try {
            //大端序的byte[]
            byte[] srcBytes=intToBytes(intValue);
            //需要转成字符串的byte[]的长度
            int contentLength=0;
            // Only leading zero bytes are dropped: 0x00004142 keeps [0x41,0x42], "AB" in an
            // ASCII-compatible charset, while 0 keeps nothing and gives an empty string.
            for(int i=0;i<srcBytes.length;i++){
              if(srcBytes[i]!=0){
                  //存在非零值
                  //更新字符byte[]的长度
                  contentLength=srcBytes.length-i;
                  break;
              }
            }
            //定义用于转换成字符串的byte数组
            byte[] contentBytes=new byte[contentLength];
            System.arraycopy(srcBytes, srcBytes.length - contentLength,  contentBytes, 0, contentLength);
            return new String(contentBytes,charsetName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     *  将int值转换为byte[]
     *  @return 大端序列
     *  */
    public static byte[] intToBytes(int value){
        return intToBytes(value,false);
    }
    /**
     *  将字符转成byte再转成int
     *  @return  转换失败会返回-1
     *  */
    public static int charToInt(char charValue,String charsetName){
        try {
            byte[] charBytes=Character.toString(charValue).getBytes(charsetName);
            if(charBytes.length<4){
                byte[] srcBytes=new byte[4];
                for(int i=0;i<4;i++){
                    // Right-aligns the encoding in a zero-filled 4-byte big-endian buffer, so 'A'
                    // in UTF-8 gives [0,0,0,0x41], which is 65; encodings of four or more bytes
                    // skip this and return -1.
                    int index=charBytes.length+i-4;
                    if(index>=0){
                        srcBytes[i]=charBytes[index];
                    }else {
                        srcBytes[i]=0x00;
                    }
                }
                // The top byte stays zero here, so a real result is never -1.
                return bytesToInt(srcBytes);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
    /**
     *  将byte[]转换为int,如IP地址
     *  @return 转换失败会为抛出异常{@link IllegalArgumentException}
     *  */
    public static int bytesToInt(byte[] bytes, boolean isLittle) throws IllegalArgumentException {
        int result = 0;
        if (bytes==null||bytes.length != 4) {
            throw new IllegalArgumentException("illegal byte array");
        }
        if (isLittle) {
            // Masking with 0xFF stops sign extension, which would let a byte like 0xC0 fill the
            // higher bytes; {1,2,3,4} gives 0x04030201 here and 0x01020304 below.
            result = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
        } else {
            result = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
        }
        return result;
    }
    /**
     *  转换失败会为抛出异常{@link IllegalArgumentException}
     *  */
    public static int bytesToInt(byte[] bytes) throws IllegalArgumentException {
        return bytesToInt(bytes, false);
    }
    /**
     *  将int转为长度为4的byte数组
     *  @param isLittle 是否是小端序列
     *  */
    public static byte[] intToBytes(int value, boolean isLittle) {
        //一个int占4个Byte
        byte[] dst = new byte[4];
        // Reverses bytesToInt with the same flag: 0x01020304 becomes {4,3,2,1} little-endian and
        // {1,2,3,4} big-endian.
        if (isLittle) {
            //低位在前面,是小端
            dst[0] = (byte) (value & 0xFF);
            dst[1] = (byte) ((value >> 8) & 0xFF);
            dst[2] = (byte) ((value >> 16) & 0xFF);
            dst[3] = (byte) ((value >> 24) & 0xFF);
        } else {
            //高位在前面,是大端序列
            dst[0] = (byte) ((value >> 24) & 0xFF);
            dst[1] = (byte) ((value >> 16) & 0xFF);
            dst[2] = (byte) ((value >> 8) & 0xFF);
            dst[3] = (byte) (value & 0xFF);
        }
        return dst;
    }
}
