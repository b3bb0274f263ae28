// Stand-in for Luban's OnRenameListener: the file name of the compressed copy.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
