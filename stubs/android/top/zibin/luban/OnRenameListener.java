/*
 * Stand-in for Luban (top.zibin.luban, not on Maven Central): the file name of the compressed copy
 * of the image at filePath.
 */
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
